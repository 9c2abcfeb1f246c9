/*
 * Static game settings. GameID picks which entry of BiaoQian and ChannelID UnityPlayerActivity
 * reads, so index 0 is never used.
 */
package com.garsalin.mnsgd;

public class ConstantsGame {
    public static int GameID = 1;
    public static String version = "1.01";
    public static String[] BiaoQian = {"","szpdq/kxsgdz_101_J_huawei_190415"};
    public static String[] ChannelID= {"","开心水果大战_huawei"};
    public static String[] TalkData_Dec = new String[]{};
    public static String[] TalkData_Name= new String[]{};
}
