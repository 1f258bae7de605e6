package com.lanvatra.smb4.webapi.bean.report;

/**
 * Each constant's name is written into a record's level string, so renaming a constant changes the
 * logged values.
 */
public enum LogReportLevel {
    
    VERBOSE, /* 详细日志，没有实质意义，主要用来丰富日志上下文 */
    DEBUG,   /* 诊断日志，有助于诊断客户程序问题 */
    INFO,    /* 简要信息，主要是记录用户行为数据 */
    WARNING, /* 警告信息，调试、测试期间发现的咯但尚不致命的错误 */
    ERROR,    /* 错误信息，客户程序出现问题 */
    FATAL    /* 致命错误，客户不能继续使用 */
}
