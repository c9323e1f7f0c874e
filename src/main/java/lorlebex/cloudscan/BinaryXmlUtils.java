/*
 * Static helpers whose core, dumpXml, turns a compiled binary XML buffer back into indented text
 * tags. It reads little-endian ints, a string pool and start and end element chunks through
 * readIntLe, readPoolString, readUtf16String and indentLine. The other methods stand alone: hex
 * encoding, UTF-8 bytes, battery charging and Wi-Fi checks, a blank-string test, reading a text
 * file while dropping a UTF-8 byte order mark, and joining strings.
 */
package lorlebex.cloudscan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryXmlUtils {
    public static int chunkNamespaceStart = 1048833;
    public static int chunkStartElement = 1048834;
    public static int chunkEndElement = 1048835;
    public static String indentSpaces = "                                             ";

    /**
     * Builds an int from four bytes starting at pos, least significant byte first; the masks undo
     * sign extension of negative bytes. For example, bytes 01 00 00 00 give 1 and FF FF FF FF give
     * -1. pos+3 must lie inside buff or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static int readIntLe(byte[] buff, int pos) {
        return ((buff[pos + 3] << 24) & (-16777216)) | ((buff[pos + 2] << 16) & 16711680) | ((buff[pos + 1] << 8) & 65280) | (buff[pos] & 255);
    }

    /**
     * Writes two uppercase hex digits per byte, padded with a leading zero; for example, {10, -1}
     * gives "0AFF", and an empty array gives "".
     */
    public static String bytesToHex(byte[] buff) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buff.length; i++) {
            int v = buff[i] & 255;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Takes the entry at stringIndex in the offset table at stringPoolOffset (four bytes per
     * entry) and adds stringsOffset to find the string. A negative index returns null, which shows
     * up as "null" when concatenated.
     */
    public static String readPoolString(byte[] buff, int stringPoolOffset, int stringsOffset, int stringIndex) {
        if (stringIndex < 0) {
            return null;
        }
        int pos = stringsOffset + readIntLe(buff, stringPoolOffset + (4 * stringIndex));
        return readUtf16String(buff, pos);
    }

    /**
     * The first two bytes hold a little-endian character count. Each character keeps only the low
     * byte of its two-byte unit, and the bytes are decoded with the platform default charset. For
     * example, count 3 followed by 'a',0,'b',0,'c',0 gives "abc".
     */
    public static String readUtf16String(byte[] buff, int pos) {
        int utf16Length = (buff[pos + 1] << 8) & 65280;
        byte[] ascBuff = new byte[utf16Length | (buff[pos] & 255)];
        for (int i = 0; i < ascBuff.length; i++) {
            ascBuff[i] = buff[(i * 2) + pos + 2];
        }
        return new String(ascBuff);
    }

    public static String dumpXml(byte[] xmlBytes) {
        StringBuilder resultXml = new StringBuilder();
        // Header offsets are fixed: the string count is at byte 16, the offset table starts at 36
        // and string data follows 4*numStrings bytes later. For example, 10 strings put the data
        // at 76.
        int stringPoolOffset = 36;
        int numStrings = readIntLe(xmlBytes, 16);
        int stringsOffset = 36 + (numStrings * 4);
        // The int at byte 12 is where the search for the first start element begins, stepping 4
        // bytes at a time. If none is found before the last four bytes, position2 goes back to
        // that value.
        int position = readIntLe(xmlBytes, 12);
        int position2 = position;
        int i = position2;
        while (true) {
            if (i >= xmlBytes.length - 4) {
                position2 = position;
                break;
            } else if (readIntLe(xmlBytes, i) == chunkStartElement) {
                position2 = i;
                break;
            } else {
                i += 4;
            }
        }
        int indent = 0;
        // Each start element takes 36 bytes plus 20 per attribute, and each end element takes 24
        // bytes. Any other chunk type ends the walk.
        while (position2 < xmlBytes.length) {
            int type = readIntLe(xmlBytes, position2);
            readIntLe(xmlBytes, position2 + 8);
            readIntLe(xmlBytes, position2 + 16);
            int name = readIntLe(xmlBytes, position2 + 20);
            if (type == chunkStartElement) {
                readIntLe(xmlBytes, position2 + 24);
                // The int at +28 is used as the attribute count. With 2 attributes, the next chunk
                // starts 36+40 = 76 bytes on.
                int nsp = readIntLe(xmlBytes, position2 + 28);
                int position3 = position2 + 36;
                String tag0 = readPoolString(xmlBytes, 36, stringsOffset, name);
                StringBuffer sb = new StringBuffer();
                for (int i2 = 0; i2 < nsp; i2++) {
                    readIntLe(xmlBytes, position3);
                    int name2 = readIntLe(xmlBytes, position3 + 4);
                    int rawValue = readIntLe(xmlBytes, position3 + 8);
                    readIntLe(xmlBytes, position3 + 12);
                    int resId = readIntLe(xmlBytes, position3 + 16);
                    position3 += 20;
                    // An attribute whose raw value index is -1 shows the int at +16 as hex instead
                    // of a pool string.
                    sb.append(" " + readPoolString(xmlBytes, stringPoolOffset, stringsOffset, name2) + "=\"" + (rawValue != -1 ? readPoolString(xmlBytes, stringPoolOffset, stringsOffset, rawValue) : "resourceID 0x" + Integer.toHexString(resId)) + "\"");
                }
                resultXml.append(indentLine(indent, "<" + tag0 + sb + ">"));
                indent++;
                position2 = position3;
            } else if (type == chunkEndElement) {
                // The indent drops before the line is written, so the closing tag lines up with
                // its opening tag.
                indent--;
                position2 += 24;
                resultXml.append(indentLine(indent, "</" + readPoolString(xmlBytes, stringPoolOffset, stringsOffset, name) + ">"));
            } else {
                // any other chunk, namespace start included, ends the dump
                int namespaceStart = chunkNamespaceStart;
                break;
            }
        }
        return resultXml.toString();
    }

    /**
     * Returns null instead of throwing; a null str throws a NullPointerException inside the try
     * and also ends in null.
     */
    public static byte[] toUtf8Bytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isCharging(Context context) {
        // Registering a null receiver returns the sticky battery broadcast without listening for
        // later ones.
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int status = intent.getIntExtra("status", -1);
        // Statuses 2 and 5 are BatteryManager's charging and full values.
        return status == 2 || status == 5;
    }

    public static boolean isNullOrBlank(String str) {
        if (str == null) {
            return true;
        }
        // trim drops leading and trailing characters up to space, so a string of only whitespace
        // counts as blank.
        return str.trim().equals("");
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        // Network type 1 is ConnectivityManager.TYPE_WIFI.
        NetworkInfo info = cm.getNetworkInfo(1);
        return info.isConnected();
    }

    /**
     * Reads the whole file in 1024-byte pieces. With a byte order mark the text is decoded as
     * UTF-8, otherwise with the platform default charset. finally closes the stream and ignores
     * any error from close.
     */
    public static String readTextFile(String filename) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(filename), 1024);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            boolean bUTF8 = false;
            int nCnt = 0;
            while (true) {
                int n = in.read(b);
                if (n != -1) {
                    // skip a UTF-8 byte order mark at the start of the file
                    if (nCnt == 0 && b[0] == -17 && b[1] == -69 && b[2] == -65) {
                        bUTF8 = true;
                        out.write(b, 3, n - 3);
                    } else {
                        out.write(b, 0, n);
                    }
                    // nCnt serves only to tell the first read apart from later ones.
                    nCnt += n;
                } else {
                    if (bUTF8) {
                        return new String(out.toByteArray(), "UTF-8");
                    }
                    return new String(out.toByteArray());
                }
            }
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Two spaces per level, capped at the length of indentSpaces; for example, indent 3 gives six
     * spaces. A negative indent makes substring throw StringIndexOutOfBoundsException.
     */
    public static String indentLine(int indent, String line) {
        return indentSpaces.substring(0, Math.min(indent * 2, indentSpaces.length())) + line;
    }

    /**
     * Joins the strings in order with no separator; a null element appears as "null".
     */
    public static String joinStrings(String[] ss) {
        StringBuilder joinedString = new StringBuilder();
        for (String s : ss) {
            joinedString.append(s);
        }
        String strFinalResult = joinedString.toString();
        new StringBuilder().append("~~~~~~~~~").append(strFinalResult);
        return strFinalResult;
    }
}
