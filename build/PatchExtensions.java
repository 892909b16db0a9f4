/*
 * Copies a jar entry by entry: entries not ending in .class pass through unchanged, and each class
 * goes through patch. patch walks the constant pool in order and rewrites only its UTF-8 entries.
 * Every other pool entry and the rest of the class are copied byte for byte, so all pool indices
 * stay valid.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/** Makes kotlin-android-extensions (built for kotlin-compiler-embeddable) load in the unshaded compiler:
 *  rewrites the relocated intellij package names in every class's constant pool. */
public class PatchExtensions {
    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                // A fresh entry carrying only the name is used, so sizes and checksum recorded for
                // the original bytes are not checked against patched ones.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().endsWith(".class") ? patch(data) : data);
            }
        }
    }

    static byte[] patch(byte[] c) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        // Magic number plus minor and major version, 8 bytes in all.
        out.writeLong(in.readLong());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    // A UTF-8 entry is a u2 length and that many bytes. ISO-8859-1 maps each byte
                    // to one char and back, so char count equals byte count and non-ASCII
                    // sequences pass through untouched. Each replacement drops a 21-character
                    // prefix, so entries only shrink and the u2 length cannot overflow.
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    String t = new String(s, StandardCharsets.ISO_8859_1)
                            .replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                            .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
                    out.writeShort(t.length());
                    out.write(t.getBytes(StandardCharsets.ISO_8859_1));
                    continue;
                // Long and Double use two pool slots, so the index skips the next one.
                case 5: case 6: size = 8; i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
                case 15: size = 3; break;
                default: size = 2;
            }
            byte[] b = new byte[size];
            in.readFully(b);
            out.write(b);
        }
        // Access flags, fields, methods and attributes refer to the pool only by index, so they
        // are copied as they are.
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }
}
