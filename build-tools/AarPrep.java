/*
 * Copies the contents of Android library archives into build folders. Each *.aar in the input
 * folder is handled in name order. Every class jar inside it is expanded straight into one shared
 * class folder. When a third argument is given, resource files, the manifest and R.txt go into a
 * per-archive subfolder of that resource folder. Every write goes through copy, which creates
 * parent folders, overwrites existing files and rejects entry names that resolve outside the
 * target root.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** Build step: unzips each AAR's classes.jar and libs/*.jar into a class folder, and its res/, manifest and R.txt aside. */
public class AarPrep {
    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]);
        Path classes = Paths.get(args[1]);
        Path res = args.length > 2 ? Paths.get(args[2]) : null;
        // If the AAR path is missing or is not a folder, the run ends without an error and writes
        // nothing.
        if (!Files.isDirectory(aars)) return;
        List<Path> list = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) { for (Path p : ds) list.add(p); }
        // Sorting fixes the processing order. When two archives hold the same class file, the one
        // later in name order overwrites the earlier one in the shared class folder.
        Collections.sort(list);
        for (Path aar : list) {
            // Only a trailing ".aar" is removed, so "lib-a.aar" becomes "lib-a", and that name
            // becomes the resource subfolder.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // The nested jar is read as a stream from the outer zip, so it never has
                        // to be extracted to disk first. Its META-INF entries are not copied.
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                            for (ZipEntry je; (je = jar.getNextEntry()) != null; )
                                if (!je.isDirectory() && !je.getName().startsWith("META-INF/")) copy(jar, classes, je.getName());
                        }
                    } else if (res != null && (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) {
                        // For example, entry "res/values/v.xml" in lib-a.aar lands at
                        // <res>/lib-a/res/values/v.xml, and R.txt lands at <res>/lib-a/R.txt.
                        try (InputStream in = zip.getInputStream(e)) { copy(in, res.resolve(name), n); }
                    }
                }
            }
            System.out.println("AarPrep: " + name);
        }
    }

    private static void copy(InputStream in, Path root, String name) throws IOException {
        Path target = root.resolve(name).normalize();
        // Resolving and normalizing first means an entry such as "../x" ends up as a sibling of
        // root. It then fails this prefix check, and the IOException aborts the whole run.
        if (!target.startsWith(root.normalize())) throw new IOException("bad entry " + name);
        Files.createDirectories(target.getParent());
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
    }
}
