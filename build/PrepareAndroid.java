/*
 * Skips the work while the done marker is newer than every input; otherwise it rebuilds
 * target/android from scratch. AAR archives go through unzip into the class folders and, for the
 * main scope only, into copied res folders and merged assets, while their manifest packages are
 * collected. filterRes then rewrites the copied res folders, and it relies on frameworkAttrs,
 * which must be filled before it runs. The folders and packages feed one aapt command, and its R
 * sources are compiled with the system compiler before the properties file and the marker are
 * written.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources: does what the Android Gradle plugin would do for this
 * app on a machine that has no Android SDK.
 *
 * 1. Explodes each AAR copied to target/aars/main into target/classes (and target/aars/test into
 *    target/test-classes), so that kotlinc, javac and surefire see their classes.
 * 2. Gathers the app's res, Capacitor's res and each AAR's res (filtered for Debian's aapt, which
 *    knows the API 29 framework only), merges the assets, and runs aapt to make R for every package.
 * 3. Writes com/android/tools/test_config.properties, which Robolectric reads to find them.
 */
public class PrepareAndroid {
    /**
     * Used twice: as the include for aapt and as the file whose attribute names frameworkAttrs
     * dumps.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set by main before any other method runs; all later paths are resolved from it, so they are
     * absolute.
     */
    static Path base;
    static Path target;
    /**
     * Filled in main before filterRes runs; filterRes reads it for every android: name it meets.
     */
    static Set<String> frameworkAttrs;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path capacitor = base.resolve("node_modules/@capacitor/android/capacitor/src/main");
        Path work = target.resolve("android");
        Path resRoot = work.resolve("res");
        Path assets = work.resolve("assets");
        Path gen = work.resolve("r");
        Path apk = work.resolve("resources.apk");
        Path marker = work.resolve("done");
        // newest gives 0 for a missing folder, so an absent input never forces a rebuild. A file
        // changed, added or deleted after the marker's time makes one of these checks fail, and
        // the whole step runs again.
        if (Files.exists(marker) && newest(base.resolve("src/main/res")) < Files.getLastModifiedTime(marker).toMillis()
                && newest(base.resolve("src/main/assets")) < Files.getLastModifiedTime(marker).toMillis()
                && Files.getLastModifiedTime(base.resolve("src/main/AndroidManifest.xml")).toMillis() < Files.getLastModifiedTime(marker).toMillis()
                && newest(target.resolve("aars")) < Files.getLastModifiedTime(marker).toMillis()) {
            return;
        }
        // Starting from an empty tree keeps resources and assets of AARs that were since removed
        // out of the merge.
        delete(work);
        delete(gen);
        Files.createDirectories(resRoot);
        Files.createDirectories(gen);
        // Must come before filterRes at the end of the AAR loop, which reads this field.
        frameworkAttrs = frameworkAttrs();

        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // The app's own res stays at index 0 and is used in place; it is the only folder filterRes
        // leaves untouched.
        resDirs.add(base.resolve("src/main/res").toString());
        // Copied rather than used in place, so that filterRes rewrites the copy and not the
        // installed package.
        copyTree(capacitor.resolve("res"), resRoot.resolve("capacitor"));
        resDirs.add(resRoot.resolve("capacitor").toString());
        packages.add("com.getcapacitor.android");
        // Order decides which asset wins a name clash: the app's assets are copied first, and the
        // later copyTreeKeep calls never overwrite an existing file.
        copyTree(base.resolve("src/main/assets"), assets);
        copyTreeKeep(capacitor.resolve("assets"), assets);

        for (String scope : List.of("main", "test")) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars;
            // Sorting makes the run repeatable, both for which AAR's asset wins a clash and for
            // the order of the -S folders.
            try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                // An AAR present under both scopes is unpacked only once, for main, since its
                // classes already land in target/classes.
                if (scope.equals("test") && Files.exists(target.resolve("aars/main").resolve(aar.getFileName()))) continue;
                Path out = work.resolve("aar").resolve(name);
                unzip(aar, out);
                Path jar = out.resolve("classes.jar");
                // Class files from every jar go straight into the output folder, and a later jar
                // overwrites a class of the same name.
                if (Files.exists(jar)) unzip(jar, classes);
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) { for (Path l : (Iterable<Path>) s::iterator) if (l.toString().endsWith(".jar")) unzip(l, classes); }
                }
                // Test-scope AARs give only classes: no resources, assets or R package.
                if (!scope.equals("main")) continue;
                String manifest = Files.readString(out.resolve("AndroidManifest.xml"));
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                // A manifest without a package attribute adds nothing, and a package already
                // listed is not repeated.
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                if (Files.isDirectory(out.resolve("res"))) {
                    Path r = resRoot.resolve(name);
                    copyTree(out.resolve("res"), r);
                    resDirs.add(r.toString());
                }
                if (Files.isDirectory(out.resolve("assets"))) copyTreeKeep(out.resolve("assets"), assets);
            }
        }
        // Every copied folder is rewritten, but never the app's source folder at index 0.
        for (String d : resDirs) if (!d.equals(resDirs.get(0))) filterRes(Paths.get(d));
        // aapt is always given -A, so the folder must exist even when neither the app nor any AAR
        // had assets.
        Files.createDirectories(assets);

        // The project's own R packages besides the manifest's.
        packages.addAll(List.of("com.fendator.capacitor.plugin.podcast", "com.fendator.capacitor.plugin.imageGallery",
                "com.fendator.capacitor.plugin.imageGallery.overlay", "app.fendator.sdk", "app.ui2", "app.view"));
        // -m puts each R.java under package folders inside -J, and --auto-add-overlay lets later
        // -S folders add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", "24", "--target-sdk-version", "35",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-A", assets.toString(), "-J", gen.toString(), "-F", apk.toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        cmd.add("--extra-packages");
        // aapt also writes an R class for each listed package, with the same resource ids.
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's own messages in the build log; any nonzero exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // R classes change only with the resources: compiled here once rather than with every build.
        List<String> javac = new ArrayList<>(List.of("--release", "17", "-nowarn", "-d", target.resolve("classes").toString()));
        try (Stream<Path> s = Files.walk(gen)) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> javac.add(f.toString())); }
        // A null stream here means the compiler's standard streams; a nonzero result stops the
        // build before the marker is written.
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("javac of R failed");
        }

        // All three paths are absolute because base is.
        Path config = target.resolve("generated-test-resources/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.fendator.capacitor\n");
        // Written last, so a run that failed part way leaves no marker and the next build starts
        // over.
        Files.writeString(marker, "");
    }

    /** Rewrites what aapt 1 with the API 29 framework cannot read. */
    static void filterRes(Path dir) throws IOException {
        // Walks every file in the folder; non-XML files are passed over.
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                if (!f.toString().endsWith(".xml")) continue;
                String text = Files.readString(f);
                String out = text;
                // values folders define resources and get definition rewrites; other XML such as
                // layouts only loses unknown attributes.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // For example <id name="toolbar" /> becomes <item type="id" name="toolbar"/>.
                    out = out.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Framework attributes that this framework lacks: styleable entries become local attrs,
                    // style items are dropped.
                    out = replace(out, "<attr ([^>]*)name=\"android:([A-Za-z0-9_]+)\"([^>]*)/>", m -> frameworkAttrs.contains(m.group(2))
                            ? ("<attr name=\"android:" + m.group(2) + "\"" + m.group(1) + m.group(3)).replaceAll("\\s*format=\"[^\"]*\"", "") + "/>"
                            : "<attr name=\"android_" + m.group(2) + "\" " + (m.group().contains("format=") ? "" : "format=\"reference|float|dimension|color|integer|boolean|string\" ") + m.group(1) + m.group(3) + "/>");
                    // For example <item name="android:foo">1</item> is removed when foo is not a
                    // framework attribute, and kept unchanged when it is.
                    out = replace(out, "<item name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>", m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
                    // The same rule for items written in self-closing form.
                    out = replace(out, "<item name=\"android:([A-Za-z0-9_]+)\"[^>]*/>", m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
                } else {
                    // Removes the attribute together with its leading whitespace, e.g. '
                    // android:foo="x"' when foo is not known.
                    out = replace(out, "\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"", m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
                }
                // Files with nothing to change are not rewritten.
                if (!out.equals(text)) Files.writeString(f, out);
            }
        }
    }

    /**
     * Like replaceAll, but each match gets its own text from f.
     */
    static String replace(String text, String regex, java.util.function.Function<Matcher, String> f) {
        Matcher m = Pattern.compile(regex).matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static Set<String> frameworkAttrs() throws Exception {
        // Errors are merged into the same stream and the whole output is read before waiting, so a
        // full pipe cannot hold the process.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> names = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) names.add(m.group(1));
        p.waitFor();
        return names;
    }

    /**
     * The latest modification time of the folder and everything under it, in milliseconds.
     */
    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            // Folders count too, so deleting a file, which touches its folder, also shows up as a
            // change.
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = out.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside out, such as ../a, are skipped.
                if (!f.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                // Needed because an archive may list a file without listing its folders.
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException { copy(from, to, true); }

    static void copyTreeKeep(Path from, Path to) throws IOException { copy(from, to, false); }

    /**
     * A missing source folder copies nothing. With replace false, a file that already exists at
     * the destination is kept, so the first copy of a name wins.
     */
    static void copy(Path from, Path to, boolean replace) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // Resolving the relative path as a string lets the two trees lie on different file
                // systems.
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else if (replace || !Files.exists(t)) Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse order puts every entry before the folder holding it, so each folder is empty when
     * Files.delete reaches it.
     */
    static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
