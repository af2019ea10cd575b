package com.cyroza.engine.security;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.hash.FileHasher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The AVL matching core. It holds the signature list (res/raw/avl_signatures.txt) and checks files,
 * the entries of archives (APK, zip) and package names against it.
 * <p>
 * Signature line: kind|value|virus name|danger level|description lines separated by ';'
 * kind md5 or sha256: hex digest of a whole file or archive entry; str: text found in a file or
 * archive entry; pkg: an installed package name.
 */
public final class AVLA {
    private static final AVLA INSTANCE = new AVLA();
    /** Files and entries larger than this are not read when no option says otherwise. */
    private static final long DEFAULT_LIMIT = 64L * 1024 * 1024;

    private static final class Signature {
        final String kind;
        final String value;
        final byte[] bytes;
        final String virusName;
        final int dangerLevel;
        final List<String> description;

        Signature(String kind, String value, String virusName, int dangerLevel, List<String> description) {
            this.kind = kind;
            this.value = value;
            this.bytes = value.getBytes(StandardCharsets.UTF_8);
            this.virusName = virusName;
            this.dangerLevel = dangerLevel;
            this.description = description;
        }
    }

    private volatile List<Signature> signatures = Collections.emptyList();
    private volatile boolean loaded;
    private volatile EngineOption option = new EngineOption();

    private AVLA() {
    }

    public static AVLA getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the signature list; returns the number of signatures, or -1 when it cannot be read.
     */
    public synchronized int loadSignatures(InputStream in) {
        List<Signature> list = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|", 5);
                if (parts.length < 4) {
                    continue;
                }
                List<String> desc = new ArrayList<>();
                if (parts.length == 5) {
                    for (String s : parts[4].split(";")) {
                        if (!s.trim().isEmpty()) {
                            desc.add(s.trim());
                        }
                    }
                }
                String kind = parts[0].trim().toLowerCase();
                String value = kind.equals("str") ? parts[1] : parts[1].trim().toLowerCase();
                list.add(new Signature(kind, value, parts[2].trim(), Integer.parseInt(parts[3].trim()), desc));
            }
        } catch (IOException | NumberFormatException e) {
            Logger.error("AVLA", "bad signature list", e);
            return -1;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        signatures = list;
        loaded = true;
        return list.size();
    }

    /** 0 once a signature list is loaded, -1 before. */
    public int initEngine() {
        return loaded ? 0 : -1;
    }

    public int releaseEngine() {
        return 0;
    }

    public void setEngineOption(EngineOption engineOption) {
        if (engineOption != null) {
            option = engineOption;
        }
    }

    /**
     * Scans one file. Returns {virus name or "", detail record or null}; the detail record
     * (virus;dex;md5;sha1;sha256;size;type;sign;cert;pkg;version;flags;extra;extraInfo) is given
     * when bit 0x2 of options[0] is set.
     */
    public String[] scanEx(String path, int[] options) {
        Signature hit = matchFile(path);
        String virus = hit == null ? "" : hit.virusName;
        String detail = null;
        if (options != null && options.length > 0 && (options[0] & 0x2) != 0) {
            File f = new File(path);
            detail = virus + ";;" + nz(FileHasher.md5(path)) + ";;" + nz(FileHasher.sha256(path)) + ";"
                    + f.length() + ";" + (isZip(f) ? "apk" : "file") + ";;;;;;;";
        }
        return new String[]{virus, detail};
    }

    /** The virus name listed for this package name, or "". */
    public String scanPackageName(String packageName) {
        for (Signature s : signatures) {
            if (s.kind.equals("pkg") && s.value.equalsIgnoreCase(packageName)) {
                return s.virusName;
            }
        }
        return "";
    }

    /** Danger level listed for the virus name; 0 for an empty or unknown name. */
    public int getDangerLevel(String virusName) {
        for (Signature s : signatures) {
            if (s.virusName.equals(virusName)) {
                return s.dangerLevel;
            }
        }
        return 0;
    }

    public List<String> getDescription(String virusName) {
        for (Signature s : signatures) {
            if (s.virusName.equals(virusName) && !s.description.isEmpty()) {
                return new ArrayList<>(s.description);
            }
        }
        return new ArrayList<>();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private long limit() {
        long top = option.getTopLimit();
        return top > 0 ? top : DEFAULT_LIMIT;
    }

    private Signature matchFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        boolean zip = isZip(file);
        long max = zip && option.getApkSize() > 0 ? option.getApkSize() : limit();
        if (file.length() > max) {
            return null;
        }
        Signature hit = matchDigest(FileHasher.md5(path), FileHasher.sha256(path));
        if (hit == null) {
            try (InputStream in = new FileInputStream(file)) {
                hit = matchContent(in, max);
            } catch (IOException e) {
                return null;
            }
        }
        if (hit == null && zip) {
            hit = matchEntries(file);
        }
        return hit;
    }

    private Signature matchDigest(String md5, String sha256) {
        for (Signature s : signatures) {
            if ((s.kind.equals("md5") && s.value.equals(md5)) || (s.kind.equals("sha256") && s.value.equals(sha256))) {
                return s;
            }
        }
        return null;
    }

    /** Checks each archive entry by its digests and content. */
    private Signature matchEntries(File file) {
        long max = option.getDexSize() > 0 ? option.getDexSize() : limit();
        try (ZipFile zip = new ZipFile(file)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (entry.isDirectory() || entry.getSize() > max) {
                    continue;
                }
                byte[] data = readAll(zip.getInputStream(entry), max);
                if (data == null) {
                    continue;
                }
                Signature hit = matchDigest(hex("MD5", data), hex("SHA-256", data));
                if (hit == null) {
                    hit = matchContent(new java.io.ByteArrayInputStream(data), max);
                }
                if (hit != null) {
                    return hit;
                }
            }
        } catch (Exception e) {
            Logger.debug("cannot read archive " + file + ": " + e.getMessage());
        }
        return null;
    }

    /** Streams the input and looks for every "str" signature, across buffer borders too. */
    private Signature matchContent(InputStream in, long max) throws IOException {
        int longest = 0;
        for (Signature s : signatures) {
            if (s.kind.equals("str")) {
                longest = Math.max(longest, s.bytes.length);
            }
        }
        if (longest == 0) {
            return null;
        }
        byte[] buf = new byte[65536 + longest];
        int kept = 0;
        long total = 0;
        int n;
        while (total < max && (n = in.read(buf, kept, buf.length - kept)) > 0) {
            total += n;
            int len = kept + n;
            for (Signature s : signatures) {
                if (s.kind.equals("str") && indexOf(buf, len, s.bytes) >= 0) {
                    return s;
                }
            }
            kept = Math.min(longest - 1, len);
            System.arraycopy(buf, len - kept, buf, 0, kept);
        }
        return null;
    }

    private static int indexOf(byte[] data, int len, byte[] pattern) {
        outer:
        for (int i = 0; i <= len - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isZip(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[4];
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in, long max) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (out.size() > max) {
                    return null;
                }
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
