/*
 * Built once from StreamData.Folder when the class loads.
 */
package com.RenteNo;

public class Config {
    /** The folder that recordings go to. */
    public static String ReadyVideo = StreamData.Folder + "video/";
}
