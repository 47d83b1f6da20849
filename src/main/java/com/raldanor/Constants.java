package com.raldanor;

/** pudding 库常量 */
public class Constants {
    /** 日志目录（外部存储下的相对路径） */
    public static String LOG_FOLDER_PATH = "HXOSApi/Log";
}
