/*
 * Unpacks every .aar in a folder, in name order: the class archives inside each one are expanded
 * into one shared class folder, and the files needed for resource linking are copied into a folder
 * per archive. main lists and sorts the archives, walks each archive's entries, and hands each
 * nested jar's stream to explode, which writes that jar's entries straight to disk. Every archive
 * writes into the same class folder with REPLACE_EXISTING. A class found in two archives therefore
 * ends up as the copy from the archive that sorts last.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/** Explodes each AAR's classes.jar and libs/*.jar into a class folder, and keeps its res/, R.txt,
 *  AndroidManifest.xml and assets/ under aars/<name>/ for resource linking.
 *  Usage: java UnpackAars.java <aar-dir> <classes-dir> <aars-dir> */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]), classes = Paths.get(args[1]), aars = Paths.get(args[2]);
        Files.createDirectories(classes);
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(files::add); }
        // The directory listing has no fixed order. Sorting makes the result repeatable, because
        // later archives overwrite entries with the same name from earlier ones.
        Collections.sort(files);
        for (Path aar : files) {
            // Only a trailing .aar is removed, so core-1.2.aar keeps its files under core-1.2
            // inside the aars folder.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path keep = aars.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { explode(in, classes); }
                    } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        Path out = keep.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
        }
        System.out.println("unpacked " + files.size() + " AARs");
    }

    static void explode(InputStream jar, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        // The nested jar is read as a stream, with no temporary file. Files.copy reads only the
        // current entry, because ZipInputStream ends each entry's data at its boundary.
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips module descriptors, version-specific copies under META-INF/versions and jar
            // signature files, so the flat folder holds one plain copy of each class.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")
                    || n.matches("META-INF/.*\\.(SF|RSA|DSA|EC)")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
