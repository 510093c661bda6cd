/*
 * Builds a fixed-configuration logger whose i, d and e calls all go through log. log adds the
 * prefix, sub-tag and caller location to the message, prints it to logcat when debug is on, and,
 * when file output is on and the level is listed, queues a timestamped line on one background
 * thread. That thread appends the line to a file chosen by the call's time and the hour segment.
 * The constructor fills in defaults for missing or out-of-range builder values.
 */
package com.galbevan.loglib;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志：debug 时输出到 logcat；writeToFile 时把 logLevelsForFile 中的级别写入文件，
 * 每 logSegment 小时一个文件，文件在 storage 目录（默认应用 files/logs）。
 */
public class Logger {
    private final String tag;
    private final boolean writeToFile;
    private final boolean debug;
    private final String logPrefix;
    private final int logSegment;
    private final List<String> logLevelsForFile;
    private final long zoneOffset;
    private final String timeFormat;
    private final int packagedLevel;
    private final File storage;
    private final ExecutorService fileExecutor;

    private Logger(Builder builder) {
        tag = builder.tag;
        writeToFile = builder.writeToFile;
        debug = builder.debug;
        logPrefix = builder.logPrefix == null ? "" : builder.logPrefix;
        // Values outside 1..24 fall back to 24, giving one file per day. For example, 0 or 30
        // becomes 24.
        logSegment = builder.logSegment <= 0 || builder.logSegment > 24 ? 24 : builder.logSegment;
        // A null list leaves file writing with no levels to match, so no line is ever written.
        logLevelsForFile = builder.logLevelsForFile == null ? new ArrayList<String>() : builder.logLevelsForFile;
        zoneOffset = builder.zoneOffset;
        timeFormat = builder.timeFormat == null ? "yyyy-MM-dd HH:mm:ss" : builder.timeFormat;
        packagedLevel = builder.packagedLevel;
        // An explicit storage folder wins over the context's files/logs. With neither, file
        // writing is skipped in log.
        if (builder.storage != null) {
            storage = builder.storage;
        } else if (builder.context != null) {
            storage = new File(builder.context.getFilesDir(), "logs");
        } else {
            storage = null;
        }
        // A single worker thread keeps file lines in call order. Its executor exists only when
        // writeToFile is set, and log uses it only under that same flag.
        fileExecutor = writeToFile ? Executors.newSingleThreadExecutor() : null;
    }

    public void i(String tag, String msg) {
        log(Log.INFO, "INFO", tag, msg);
    }

    public void d(String tag, String msg) {
        log(Log.DEBUG, "DEBUG", tag, msg);
    }

    public void e(String tag, String msg) {
        log(Log.ERROR, "ERROR", tag, msg);
    }

    private void log(int priority, String level, String subTag, String msg) {
        String text = logPrefix + "[" + subTag + "] " + msg + caller();
        if (debug) {
            Log.println(priority, tag, text);
        }
        // Level names are matched exactly against the list, as "INFO", "DEBUG" or "ERROR".
        if (writeToFile && storage != null && logLevelsForFile.contains(level)) {
            // The time is taken on the calling thread, so the line's timestamp and its file choice
            // reflect the call, not the moment the worker writes it.
            final long now = System.currentTimeMillis();
            final String line = format(now, timeFormat) + " " + level + "/" + tag + ": " + text + "\n";
            fileExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    writeLine(now, line);
                }
            });
        }
    }

    /**
     * 调用位置：跳过 Logger 自身和 packagedLevel 层封装（如 LogUtils）
     */
    private String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0 caller(), 1 log(), 2 i/d/e, 3.. 封装层
        int index = 3 + packagedLevel;
        // A stack too short for the computed index adds no location text.
        if (index < stack.length) {
            return " (" + stack[index].getFileName() + ":" + stack[index].getLineNumber() + ")";
        }
        return "";
    }

    private String format(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // zoneOffset is narrowed to int milliseconds. The default 0 formats times in UTC.
        format.setTimeZone(new SimpleTimeZone((int) zoneOffset, "log"));
        return format.format(new Date(millis));
    }

    /**
     * synchronized, so writes to the same file do not interleave if this is ever reached from more
     * than one thread.
     */
    private synchronized void writeLine(long millis, String line) {
        // When the folder cannot be created, the line is dropped without any report.
        if (!storage.exists() && !storage.mkdirs()) {
            return;
        }
        // 按时间段分文件，如 logSegment=12 时 20190307_00.log、20190307_12.log
        int hour = Integer.parseInt(format(millis, "HH"));
        // The hour is rounded down to its segment start. For example, with logSegment 5, hour 14
        // gives 14/5*5 = 10, so the suffix is "_10".
        String name = format(millis, "yyyyMMdd") + "_" + String.format(Locale.US, "%02d", hour / logSegment * logSegment) + ".log";
        FileWriter writer = null;
        try {
            // Opened in append mode, so each line is added to the end of the current segment's
            // file.
            writer = new FileWriter(new File(storage, name), true);
            writer.write(line);
        } catch (IOException e) {
            // Failures are reported to logcat only, and the line is lost.
            Log.e(tag, "write log failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final String tag;
        private boolean writeToFile;
        private boolean debug;
        private String logPrefix;
        private int logSegment;
        private List<String> logLevelsForFile;
        private long zoneOffset;
        private String timeFormat;
        private int packagedLevel;
        private File storage;

        private Builder(Context context, String tag) {
            // Keeps the application context rather than the caller's, so the logger does not hold
            // a shorter-lived component alive. A null context stays null.
            this.context = context == null ? null : context.getApplicationContext();
            this.tag = tag;
        }

        public static Builder newBuilder(Context context, String tag) {
            return new Builder(context, tag);
        }

        public Builder setWriteToFile(boolean writeToFile) {
            this.writeToFile = writeToFile;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogPrefix(String logPrefix) {
            this.logPrefix = logPrefix;
            return this;
        }

        /**
         * @param logSegment 每个日志文件覆盖的小时数
         */
        public Builder setLogSegment(int logSegment) {
            this.logSegment = logSegment;
            return this;
        }

        public Builder setLogLevelsForFile(List<String> logLevelsForFile) {
            this.logLevelsForFile = logLevelsForFile;
            return this;
        }

        /**
         * @param zoneOffset 时间相对UTC的偏移(ms)
         */
        public Builder setZoneOffset(long zoneOffset) {
            this.zoneOffset = zoneOffset;
            return this;
        }

        public Builder setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
            return this;
        }

        /**
         * @param packagedLevel 调用方与 Logger 之间的封装层数，用来找出真正的调用位置
         */
        public Builder setPackagedLevel(int packagedLevel) {
            this.packagedLevel = packagedLevel;
            return this;
        }

        /**
         * @param storage 日志目录，null 为应用 files/logs
         */
        public Builder setStorage(File storage) {
            this.storage = storage;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
