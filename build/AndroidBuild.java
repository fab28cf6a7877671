/*
 * Builds one aapt command line step by step, then runs it. The fixed arguments come first; a loop
 * over the AAR list then adds each library's res folder and collects the library package names.
 * Each AAR is unpacked once into target/aar. Its jars are extracted into target/classes and its
 * XML is patched before aapt sees it. Only after aapt exits with 0 is the Robolectric properties
 * file written, so a failed run leaves no config pointing at a stale package.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build, run by exec-maven-plugin with the project and target folders.
 * Maven puts no AAR on a class path: this unpacks each AAR that target/aars.txt lists, puts its classes
 * into target/classes, mends the few resource lines that Debian's aapt can't read, and runs aapt for
 * R.java (the app's package and each library's) and the resource package target/resources.ap_, which
 * Robolectric loads through target/robolectric/com/android/tools/test_config.properties.
 */
public class AndroidBuild {
    /**
     * Used both as aapt's --custom-package and as Robolectric's android_custom_package, so the
     * generated R class and the test config name the same package.
     */
    static final String PACKAGE = "com.draviren.quranAudio";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project folder and args[1] the target folder; with fewer than two
        // arguments this throws before anything is written.
        Path base = Path.of(args[0]), target = Path.of(args[1]);
        Path classes = target.resolve("classes"), unpacked = target.resolve("aar");
        // A mutable list, because each library's -S folder is appended in the loop. In aapt, -S
        // folders after the first act as overlays, and --auto-add-overlay lets them add resources
        // that the app's own res lacks.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("resources.ap_").toString(), "--custom-package", PACKAGE,
                "--min-sdk-version", "21", "-A", base.resolve("src/main/assets").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // aapt writes R.java under the -J folder, which must already exist.
        Files.createDirectories(target.resolve("generated-sources/r"));
        // aars.txt holds the AAR paths joined by ':'; trim drops the trailing newline so that the
        // last path stays exact.
        for (String aar : Files.readString(target.resolve("aars.txt")).trim().split(":")) {
            Path file = Path.of(aar);
            Path dir = unpacked.resolve(file.getFileName().toString().replace(".aar", ""));
            // An existing folder counts as already unpacked: extracting jars and patching
            // resources happen only on the first run for each AAR.
            if (!Files.isDirectory(dir)) {
                unzip(Files.newInputStream(file), dir);
                try (Stream<Path> jars = Files.walk(dir)) {
                    // Every jar inside the AAR, classes.jar included, goes straight into
                    // target/classes; a class with the same name in a later jar overwrites the
                    // earlier one.
                    for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).toList())
                        unzip(Files.newInputStream(jar), classes);
                }
                if (Files.isDirectory(dir.resolve("res"))) mendResources(dir.resolve("res"));
            }
            // This sits outside the unpack check so that every run passes each library's res to
            // aapt.
            if (Files.isDirectory(dir.resolve("res"))) command.addAll(List.of("-S", dir.resolve("res").toString()));
            Path rTxt = dir.resolve("R.txt");
            // Only libraries with a non-empty R.txt add their manifest package, and each package
            // is added once. For example, two AARs that both declare package="a.b" yield a single
            // "a.b".
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        command.add("--extra-packages");
        // aapt writes an R.java for every package listed here, joined by ':'.
        command.add(String.join(":", packages));
        // inheritIO sends aapt's output into the Maven log.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = target.resolve("robolectric/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The paths are absolute, so Robolectric finds them whatever its working folder is.
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath()
                + "\nandroid_custom_package=" + PACKAGE
                + "\nandroid_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n");
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries that normalize to a path outside dir (such as "../x") are skipped, as
                // are directory entries and module-info.class. Folders are created from each
                // file's parent instead.
                if (e.isDirectory() || !out.startsWith(dir) || e.getName().endsWith("module-info.class")) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only up to the end of the current entry, because ZipInputStream
                // stops there.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The edits that let aapt 10 read resources written for a newer aapt. */
    static void mendResources(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path xml : files.filter(p -> p.toString().endsWith(".xml")).toList()) {
                String text = Files.readString(xml, StandardCharsets.UTF_8), mended;
                // Folders named values* get three rewrites. <id name="x"/> becomes <item type="id"
                // name="x"/>, and format is dropped from android: attrs in either attribute order,
                // so <attr name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>.
                if (xml.getParent().getFileName().toString().startsWith("values")) {
                    mended = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                } else {
                    // Elsewhere, "@id/x" becomes "@+id/x", so the id is declared where it is
                    // referenced.
                    mended = text.replace("\"@id/", "\"@+id/");
                }
                // A file is rewritten only when an edit changed it.
                if (!mended.equals(text)) Files.writeString(xml, mended, StandardCharsets.UTF_8);
            }
        }
    }
}
