/*
 * Moves whole byte contents between streams, files and raw resources. Failures are printed, passed
 * to ErrorReporter (whose own failures are swallowed), and turned into a false or null result,
 * except inside readStream, which rethrows as IllegalStateException. readStream is the shared
 * reader for all three read methods; readRawResource and readFileBytes pass its bytes through
 * Hasher.hash, while readResource returns them as read. The writers create missing parent
 * directories and the file before opening it.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
    /**
     * Drains the stream into memory in 1024-byte chunks and leaves it open, so closing stays with
     * the caller.
     */
    private static ByteArrayOutputStream readStream(InputStream inputStream) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The starting value is never tested, because the do-while reads once before checking it.
        int length = -1;
        // Keeps reading until read() reports end of stream
        do {
            try {
                length = inputStream.read(buffer);
                // Skips the final -1 read so only real bytes are appended.
                if (length > 0) {
                    outputStream.write(buffer, 0, length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ErrorReporter.getInstance().report(e);
                } catch (Throwable ignored) {
                }
                // The error leaves as an unchecked exception; every read method here catches it
                // and returns null.
                throw new IllegalStateException(e);
            }
        } while (length != -1);
        return outputStream;
    }

    /**
     * Replaces the file's contents with content encoded in the platform default charset and
     * returns true once the write finishes; a null content throws inside the try and yields false.
     * A failure while closing is reported but does not change a true result.
     */
    public static boolean writeString(File outputFile, String content) {
        if (!outputFile.exists()) {
            // A bare name such as new File("a.txt") has no parent, so the null check is needed
            // before mkdirs.
            if (outputFile.getParentFile() != null) {
                outputFile.getParentFile().mkdirs();
            }
            try {
                // A createNewFile failure is only reported; opening the FileOutputStream below
                // then either creates the file itself or fails into the false branch.
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    ErrorReporter.getInstance().report(e);
                } catch (Throwable ignored) {
                }
            }
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputFile);
            outputStream.write(content.getBytes());
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                ErrorReporter.getInstance().report(e2);
            } catch (Throwable ignored) {
            }
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        ErrorReporter.getInstance().report(e);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Copies the rest of the stream into filePath, overwriting what is there, and closes both
     * streams on every path once the stream is non-null; a null stream returns false without
     * touching the disk.
     */
    public static boolean copyStreamToFile(InputStream inputStream, String filePath) {
        boolean writeSuccess = false;
        if (inputStream != null) {
            File outputFile = new File(filePath);
            if (!outputFile.exists()) {
                outputFile.getParentFile().mkdirs();
                try {
                    outputFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        ErrorReporter.getInstance().report(e);
                    } catch (Throwable ignored) {
                    }
                }
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(filePath);
                // The buffer size only sets the chunking; the copied bytes are the same for any
                // size.
                byte[] buffer = new byte[1444];
                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, bytesRead);
                }
                // Set only after the loop reaches end of stream, so any read or write error leaves
                // the result false.
                writeSuccess = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    ErrorReporter.getInstance().report(e1);
                } catch (Throwable ignored) {
                }
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    // The input stream is closed here even though the caller opened it, so callers
                    // must not reuse it.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        ErrorReporter.getInstance().report(e);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return writeSuccess;
    }

    /**
     * The bytes of a raw resource as shipped (the ad library's data files), or null when it cannot
     * be read.
     */
    public static byte[] readResource(Context context, int resourceId) {
        // try-with-resources closes the stream; any exception, including the IllegalStateException
        // from readStream, gives null without being reported.
        try (InputStream inputStream = context.getResources().openRawResource(resourceId)) {
            return readStream(inputStream).toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the resource like readResource but returns the Hasher.hash output; a null context
     * gives null, and failures are reported before null is returned.
     */
    public static byte[] readRawResource(Context context, int resourceId) {
        byte[] fileContent = null;
        InputStream inputStream = null;
        if (context != null) {
            try {
                inputStream = context.getResources().openRawResource(resourceId);
                if (inputStream != null) {
                    fileContent = readStream(inputStream).toByteArray();
                    if (fileContent != null) {
                        fileContent = Hasher.hash(fileContent);
                    }
                }
            } catch (Exception e) {
                try {
                    ErrorReporter.getInstance().report(e);
                } catch (Throwable ignored) {
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            ErrorReporter.getInstance().report(e);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
        return fileContent;
    }

    /**
     * Resolves filePath against the app's private files directory; returns null when that is not a
     * regular file or reading fails, otherwise the Hasher.hash output of its bytes.
     */
    public static byte[] readFileBytes(Context context, String filePath) {
        FileInputStream inputStream = null;
        byte[] fileContent = null;
        File incomingFile = new File(context.getFilesDir(), filePath);
        try {
            if (incomingFile.isFile() && incomingFile.exists()) {
                inputStream = new FileInputStream(incomingFile);
                fileContent = readStream(inputStream).toByteArray();
                fileContent = Hasher.hash(fileContent);
            } else {
                Logger.debug("找不到指定的文件");
            }
        } catch (Exception e) {
            Logger.debug("读取文件内容出错");
            e.printStackTrace();
            try {
                ErrorReporter.getInstance().report(e);
            } catch (Throwable ignored) {
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        ErrorReporter.getInstance().report(e);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return fileContent;
    }
}
