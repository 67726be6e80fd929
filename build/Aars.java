// Build step that Maven does not do for Android: unpacks the classes of each AAR onto the class
// paths, and has Debian's aapt package the app's and the libraries' resources for Robolectric,
// with an R class for each library package. Run by exec-maven-plugin: java build/Aars.java BASEDIR TARGET
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Aars {
    /**
     * Takes the project directory and the build output directory, in that order. Scope "main" runs
     * before "test", so target/classes is filled first. Each AAR sends its jars to that scope's
     * class directory and its res/ files to target/aar-res/NAME/res, and adds its manifest package
     * to the list. A single aapt run then packages the app's resources with every collected
     * resource directory.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path resRoot = target.resolve("aar-res");
        List<String> packages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        Set<String> mainNames = new HashSet<>();
        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.aar")) { s.forEach(aars::add); }
            // Sorting by file name fixes the order of the -S directories and of --extra-packages.
            // It also decides which jar's copy of a class path is written last, since unjar
            // overwrites.
            Collections.sort(aars);
            for (Path aar : aars) {
                String name = aar.getFileName().toString();
                // The set is shared by both scopes, so an AAR file name seen under main is skipped
                // under test. For example, a.aar in both directories is unpacked only into
                // target/classes.
                if (!mainNames.add(name)) continue;
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        // Both classes.jar and any jar under libs/ are expanded as loose class
                        // files rather than kept as jars.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (n.startsWith("res/") && !e.isDirectory()) {
                            Path out = resRoot.resolve(name).resolve(n);
                            Files.createDirectories(out.getParent());
                            byte[] data = zip.getInputStream(e).readAllBytes();
                            // Only XML resources pass through fixXml. Images and other files are
                            // written byte for byte.
                            if (n.endsWith(".xml")) data = fixXml(new String(data, "UTF-8")).getBytes("UTF-8");
                            Files.write(out, data);
                        } else if (n.equals("AndroidManifest.xml")) {
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                            // Only the first package="..." match in the manifest is taken. A
                            // package already listed by an earlier AAR is not added twice.
                            if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                        }
                    }
                }
                // The directory is added only if this AAR actually produced a res/ file, so AARs
                // without resources add no -S option.
                if (Files.isDirectory(resRoot.resolve(name).resolve("res"))) resDirs.add(resRoot.resolve(name).resolve("res").toString());
            }
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m puts the generated R classes into package directories under -J. The framework APK
        // given with -I resolves android: references. The app's own res directory is listed first,
        // ahead of the library directories added below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
            "-I", "/usr/share/android-framework-res/framework-res.apk",
            "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.addAll(List.of("-F", target.resolve("resources.ap_").toString(), "-J", gen.toString(),
            "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit from aapt stops the build. inheritIO has already shown aapt's own
        // messages.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The app keeps its own given R.java.
        Files.deleteIfExists(gen.resolve("com/ixreria/isave/R.java"));
    }

    // This aapt reads neither <id name=".."/> nor the API 31 attribute android:lStar.
    static String fixXml(String s) {
        // For example, <id name="tag"/> becomes <item type="id" name="tag"/>, keeping the name.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        s = s.replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
        // The three lStar patterns cover three separate forms: an attr declaration, a style item,
        // and an attribute on an element. None of them matches text left by the others.
        return s.replaceAll("android:lStar=\"[^\"]*\"", "");
    }

    /**
     * Files.copy reads the ZipInputStream only to the end of the current entry, so each loop pass
     * writes exactly one file. Existing files with the same path are replaced.
     */
    static void unjar(InputStream in, Path dest) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Directory entries are skipped because their files create their own parents.
            // module-info.class is never written.
            if (e.isDirectory() || e.getName().endsWith("module-info.class")) continue;
            Path out = dest.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
