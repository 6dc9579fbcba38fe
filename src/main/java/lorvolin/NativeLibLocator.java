/*
 * Locates, inside the application's archive, a native library entry for the device's ABI and
 * copies that entry out to a file. The constructor's order matters. It first finds the archive
 * path from a class-loader resource URL, or from a system property if that fails. It then reads a
 * version tag from a file's first line and indexes every archive entry by name. Last, it picks a
 * writable directory whose path includes that tag, so each step uses fields set by the steps
 * before it. findLibrary checks ABI-specific entry names against the index, and extractEntry
 * reopens the archive to copy one entry to a path.
 */
package lorvolin;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLocator {

	/**
	 * Mutable and public; libEntryName reads it on every call, so changing it changes every entry
	 * name that findLibrary and listAbiLibNames look for.
	 */
	public static String libBaseName = "ogmpimobjekl";
	private String apkPath = null;
	private String versionTag = null;
	/**
	 * Filled once by loadEntries in the constructor; hasEntry throws a RuntimeException while this
	 * is null, so assigning null later breaks every lookup.
	 */
	public HashMap<String,ZipEntry> entries = null;
	private String cacheDir = null;

        static {
            // Runs once, when the class is initialized, so NativeBootstrap is set up before any
            // constructor or static method of this class executes.
            NativeBootstrap.ensureInitialized();
        }

	/**
	 * loadEntries needs apkPath and resolveCacheDir needs versionTag, so these four assignments
	 * cannot be reordered; any IOException from reading the version file or opening the archive
	 * aborts construction.
	 */
	public NativeLibLocator() throws IOException {
		apkPath = findApkPath(NativeLibLocator.class.getClassLoader());
		versionTag = readVersionFile();
		entries = loadEntries();
		cacheDir = resolveCacheDir();
	}

	/**
	 * Tries the primary ABI first, then the secondary one, and returns the first generated entry
	 * name present in the index; if neither matches, it throws FileNotFoundException whose message
	 * ends with the archive path.
	 */
	public String findLibrary() throws FileNotFoundException {
		for (String abi : getSupportedAbis()) {
			if (hasEntry(libEntryName(abi))) return libEntryName(abi);
		}
		// The message text is built character by character: index 11 is seeded from a constant and
		// every other character is an earlier one XORed with a fixed value.
		char[] chars = new char[35];
		chars[11] = (char) (0x6aec ^ 0x6a85);
		chars[19] = (char) (chars[11] ^ 8);
		chars[12] = (char) (chars[11] ^ 7);
		chars[7] = (char) (chars[12] ^ 1);
		chars[6] = (char) (chars[12] ^ 0);
		chars[18] = (char) (chars[12] ^ 0x1c);
		chars[9] = (char) (chars[7] ^ 0x4f);
		chars[31] = (char) (chars[9] ^ 0x70);
		chars[28] = (char) (chars[9] ^ 0x45);
		chars[5] = (char) (chars[31] ^ 0x70);
		chars[4] = (char) (chars[9] ^ 0x44);
		chars[8] = (char) (chars[6] ^ 0x1a);
		chars[27] = (char) (chars[5] ^ 0x44);
		chars[22] = (char) (chars[11] ^ 0x49);
		chars[30] = (char) (chars[27] ^ 0x25);
		chars[13] = (char) (chars[28] ^ 1);
		chars[1] = (char) (chars[12] ^ 1);
		chars[16] = (char) (chars[22] ^ 0x49);
		chars[17] = (char) (chars[12] ^ 0xc);
		chars[33] = (char) (chars[27] ^ 0x5e);
		chars[10] = (char) (chars[18] ^ 0x14);
		chars[0] = (char) (chars[6] ^ 0x2d);
		chars[29] = (char) (chars[19] ^ 0x41);
		chars[14] = (char) (chars[16] ^ 0x49);
		chars[2] = (char) (chars[8] ^ 1);
		chars[23] = (char) (chars[8] ^ 0x1d);
		chars[3] = (char) (chars[6] ^ 2);
		chars[24] = (char) (chars[12] ^ 0);
		chars[20] = (char) (chars[17] ^ 0x10);
		chars[32] = (char) (chars[23] ^ 0x22);
		chars[25] = (char) (chars[11] ^ 0x1a);
		chars[26] = (char) (chars[0] ^ 0x2a);
		chars[34] = (char) (chars[2] ^ 0x55);
		chars[15] = (char) (chars[24] ^ 2);
		chars[21] = (char) (chars[0] ^ 0x3a);
		throw new FileNotFoundException(new String(chars).intern() + getApkPath());
	}


	/**
	 * Tries up to three candidate directories in turn and returns the first that is either already
	 * a writable directory or can be created. If none can, it returns null.
	 */
	private  String resolveCacheDir() {
		char[] prefixChars = new char[11];
		prefixChars[9] = (char) (0xffffbd5b ^ 0xffffbd3a);
		prefixChars[2] = (char) (prefixChars[9] ^ 0);
		prefixChars[3] = (char) (prefixChars[2] ^ 0x15);
		prefixChars[0] = (char) (prefixChars[2] ^ 0x4e);
		prefixChars[6] = (char) (prefixChars[0] ^ 0x4b);
		prefixChars[10] = (char) (prefixChars[0] ^ 0);
		prefixChars[8] = (char) (prefixChars[6] ^ 0x10);
		prefixChars[1] = (char) (prefixChars[8] ^ 0x10);
		prefixChars[5] = (char) (prefixChars[9] ^ 0x4e);
		prefixChars[4] = (char) (prefixChars[0] ^ 0x4e);
		prefixChars[7] = (char) (prefixChars[1] ^ 5);
		String prefix = new String(prefixChars).intern();
		char[] tailChars = new char[6];
		tailChars[4] = (char) (0x74e9 ^ 0x7481);
		tailChars[1] = (char) (tailChars[4] ^ 0xb);
		tailChars[0] = (char) (tailChars[1] ^ 0x4c);
		tailChars[2] = (char) (tailChars[4] ^ 9);
		tailChars[3] = (char) (tailChars[1] ^ 0);
		tailChars[5] = (char) (tailChars[2] ^ 4);
		// The first candidate is a fixed prefix, then the version tag, then a fixed tail, so each
		// version tag gets its own directory.
		String dir = prefix + versionTag + new String(tailChars).intern();
		File cache = new File(dir);
		if (cache.isDirectory() && cache.canWrite()) return dir;

		// If mkdirs succeeds the first candidate is kept and returned unchanged; only when
		// creation fails does the code fall back to the directory named by a system property.
		if (!cache.mkdirs()) {
			dir = System.getProperty(new String(decodeChars(104 - 757681148 ^ 0xf56d93f6)).intern());
			File tmp = new File(dir);

			// Because && binds tighter than ||, the property directory is rejected when it lies
			// outside the data directory, or when it is neither writable nor creatable; in the
			// first case mkdirs is never attempted.
			if (!dir.startsWith(Environment.getDataDirectory().getAbsolutePath()) ||
				!(tmp.isDirectory() && tmp.canWrite()) && !tmp.mkdirs()) {
				// Android user id: each user owns a range of 100000 uids
				final int userId = android.os.Process.myUid() / 100000;
				String dataDir = String.valueOf(Environment.getDataDirectory());
				char[] userDirChars = new char[6];
				userDirChars[4] = (char) (0x60ba ^ 0x60c8);
				userDirChars[3] = (char) (userDirChars[4] ^ 0x17);
				userDirChars[0] = (char) (userDirChars[3] ^ 0x4a);
				userDirChars[5] = (char) (userDirChars[3] ^ 0x4a);
				userDirChars[1] = (char) (userDirChars[5] ^ 0x5a);
				userDirChars[2] = (char) (userDirChars[5] ^ 0x5c);
				String userDir = new String(userDirChars).intern();
				char[] separatorChars = {(char) (0x43f0 ^ 0x43df)};
				String separator = new String(separatorChars).intern();
				char[] libDirChars = new char[6];
				libDirChars[4] = (char) (0xfffffa49 ^ 0xfffffa21);
				libDirChars[2] = (char) (libDirChars[4] ^ 9);
				libDirChars[0] = (char) (libDirChars[2] ^ 0x4e);
				libDirChars[5] = (char) (libDirChars[0] ^ 0x4a);
				libDirChars[1] = (char) (libDirChars[0] ^ 0x4c);
				libDirChars[3] = (char) (libDirChars[2] ^ 2);
				// The last candidate is made of the data directory, a fixed segment, the numeric
				// user id, a one-character separator, the version tag and a fixed tail.
				dir = dataDir + userDir +
					userId +
					separator +
					versionTag + new String(libDirChars).intern();
				File fallback = new File(dir);
				if (!(fallback.isDirectory() && fallback.canWrite()) && !fallback.mkdirs()) {
					// A null result is stored in cacheDir and returned as is by getCacheDir, so
					// callers must handle it.
					dir = null;
				}
			}
		}
		return dir;
	}

	/**
	 * Builds a 14-character array in which every character comes from the key through a chain of
	 * XORs, so a different key gives entirely different text; its only caller passes a computed
	 * key.
	 */
	private  char[] decodeChars(int key) {
		char[] chars = new char[14];
		chars[8] = (char) (0x27ee ^ key);
		chars[10] = (char) (chars[8] ^ 4);
		chars[13] = (char) (chars[8] ^ 6);
		chars[5] = (char) (chars[10] ^ 0x19);
		chars[6] = (char) (chars[5] ^ 6);
		chars[0] = (char) (chars[10] ^ 0x1a);
		chars[11] = (char) (chars[13] ^ 0x16);
		chars[4] = (char) (chars[0] ^ 0x44);
		chars[12] = (char) (chars[4] ^ 0x47);
		chars[2] = (char) (chars[4] ^ 0x58);
		chars[3] = (char) (chars[8] ^ 0x15);
		chars[1] = (char) (chars[12] ^ 8);
		chars[9] = (char) (chars[10] ^ 0x1d);
		chars[7] = (char) (chars[10] ^ 0x5e);
		return chars;
	}

	/**
	 * Same scheme with 19 characters: index 4 depends on the key and every other index on an
	 * earlier character, so all of them change with the key.
	 */
	private static char[] resourceNameChars(int key) {
		char[] chars = new char[19];
		chars[4] = (char) (0x3bb2 ^ key);
		chars[9] = (char) (chars[4] ^ 1);
		chars[12] = (char) (chars[9] ^ 0xb);
		chars[11] = (char) (chars[4] ^ 9);
		chars[3] = (char) (chars[12] ^ 0x17);
		chars[18] = (char) (chars[4] ^ 3);
		chars[2] = (char) (chars[11] ^ 2);
		chars[1] = (char) (chars[18] ^ 2);
		chars[13] = (char) (chars[1] ^ 0x1d);
		chars[8] = (char) (chars[1] ^ 0xf);
		chars[16] = (char) (chars[4] ^ 0x17);
		chars[5] = (char) (chars[9] ^ 7);
		chars[6] = (char) (chars[2] ^ 0);
		chars[7] = (char) (chars[1] ^ 0x23);
		chars[0] = (char) (chars[11] ^ 0x27);
		chars[17] = (char) (chars[2] ^ 9);
		chars[15] = (char) (chars[4] ^ 0x41);
		chars[14] = (char) (chars[9] ^ 0x1a);
		chars[10] = (char) (chars[15] ^ 0x47);
		return chars;
	}

	/**
	 * Same scheme for 15 characters, seeded at index 1; findApkPath uses the result as a system
	 * property name.
	 */
	private static char[] propertyKeyChars(int key) {
		char[] chars = new char[15];
		chars[1] = (char) (0xffffb832 ^ key);
		chars[14] = (char) (chars[1] ^ 9);
		chars[6] = (char) (chars[1] ^ 0xd);
		chars[5] = (char) (chars[6] ^ 0xf);
		chars[8] = (char) (chars[14] ^ 0x1b);
		chars[13] = (char) (chars[5] ^ 0x17);
		chars[0] = (char) (chars[1] ^ 0xb);
		chars[9] = (char) (chars[8] ^ 0);
		chars[7] = (char) (chars[6] ^ 0xd);
		chars[11] = (char) (chars[8] ^ 3);
		chars[2] = (char) (chars[8] ^ 5);
		chars[10] = (char) (chars[7] ^ 0x4f);
		chars[3] = (char) (chars[5] ^ 2);
		chars[12] = (char) (chars[5] ^ 2);
		chars[4] = (char) (chars[1] ^ 0x4f);
		return chars;
	}

	/**
	 * Same scheme for 19 characters, seeded at index 17; findApkPath appends the result to a
	 * two-character string to form the suffix it strips.
	 */
	private static char[] suffixChars(int key) {
		char[] chars = new char[19];
		chars[17] = (char) (0xffffcc8e ^ key);
		chars[6] = (char) (chars[17] ^ 9);
		chars[0] = (char) (chars[6] ^ 0x25);
		chars[1] = (char) (chars[6] ^ 0xa);
		chars[4] = (char) (chars[6] ^ 0xb);
		chars[10] = (char) (chars[4] ^ 6);
		chars[3] = (char) (chars[1] ^ 0x1c);
		chars[11] = (char) (chars[3] ^ 0x14);
		chars[8] = (char) (chars[10] ^ 8);
		chars[7] = (char) (chars[4] ^ 0x22);
		chars[16] = (char) (chars[3] ^ 0xa);
		chars[15] = (char) (chars[0] ^ 0x6f);
		chars[12] = (char) (chars[4] ^ 0xa);
		chars[9] = (char) (chars[4] ^ 1);
		chars[5] = (char) (chars[16] ^ 0x11);
		chars[18] = (char) (chars[9] ^ 2);
		chars[2] = (char) (chars[9] ^ 0xa);
		chars[14] = (char) (chars[17] ^ 0x19);
		chars[13] = (char) (chars[7] ^ 0x3e);
		return chars;
	}

	/**
	 * Reads only the first line of a file at a fixed path, trims it, and returns either the whole
	 * line or the text before a separator. An empty file gives a RuntimeException, and a missing
	 * file gives a FileNotFoundException.
	 */
	private static String readVersionFile() throws IOException {
		char[] chars = new char[18];
		chars[5] = (char) (0xffff8005 ^ 0xffff802a);
		chars[4] = (char) (chars[5] ^ 0x4c);
		chars[17] = (char) (chars[5] ^ 0x4a);
		chars[3] = (char) (chars[4] ^ 0xc);
		chars[12] = (char) (chars[4] ^ 0xe);
		chars[15] = (char) (chars[4] ^ 0xa);
		chars[6] = (char) (chars[4] ^ 0x10);
		chars[9] = (char) (chars[12] ^ 0xb);
		chars[14] = (char) (chars[3] ^ 3);
		chars[16] = (char) (chars[5] ^ 0x41);
		chars[2] = (char) (chars[4] ^ 0x11);
		chars[13] = (char) (chars[2] ^ 0x16);
		chars[8] = (char) (chars[5] ^ 0x43);
		chars[11] = (char) (chars[15] ^ 0xa);
		chars[7] = (char) (chars[12] ^ 8);
		chars[10] = (char) (chars[8] ^ 0x43);
		chars[1] = (char) (chars[14] ^ 0x1c);
		chars[0] = (char) (chars[17] ^ 0x4a);
		String fileName = new String(chars).intern();
		String line = null;
		// The reader is opened outside the try, so an open failure propagates directly; once it is
		// open, the finally block closes it on every path, including the thrown RuntimeException.
		BufferedReader br = new BufferedReader(new FileReader(fileName));
		try {
			line = br.readLine();
			if (line == null) {
				char[] message = new char[27];
				message[13] = (char) (0xfffffe12 ^ 0xfffffe76);
				message[18] = (char) (message[13] ^ 0xf);
				message[22] = (char) (message[18] ^ 0x4b);
				message[23] = (char) (message[13] ^ 0xa);
				message[20] = (char) (message[22] ^ 0x47);
				message[3] = (char) (message[22] ^ 0x4c);
				message[26] = (char) (message[23] ^ 0xb);
				message[10] = (char) (message[3] ^ 0xa);
				message[25] = (char) (message[18] ^ 6);
				message[9] = (char) (message[26] ^ 0x45);
				message[11] = (char) (message[20] ^ 0xe);
				message[7] = (char) (message[9] ^ 0x4f);
				message[2] = (char) (message[3] ^ 0x19);
				message[14] = (char) (message[23] ^ 0x4e);
				message[12] = (char) (message[3] ^ 2);
				message[17] = (char) (message[23] ^ 0xd);
				message[19] = (char) (message[20] ^ 6);
				message[16] = (char) (message[26] ^ 4);
				message[5] = (char) (message[2] ^ 0x55);
				message[8] = (char) (message[23] ^ 0x1a);
				message[1] = (char) (message[14] ^ 0x4f);
				message[15] = (char) (message[17] ^ 0x13);
				message[6] = (char) (message[9] ^ 0x4e);
				message[21] = (char) (message[16] ^ 4);
				message[0] = (char) (message[16] ^ 0x22);
				message[24] = (char) (message[15] ^ 0x11);
				message[4] = (char) (message[19] ^ 5);
				throw new RuntimeException(new String(message).intern());
			}
			line = line.trim();
			// Example: a trimmed line "abc" contains no ':', so it is returned whole.
			if (line.lastIndexOf(':') == -1) {
				return line;
			}
			String colon = new String(new char[] { (char) (0x5adf ^ 0x5ae5) }).intern();
			// Cuts the line just before the last occurrence of the one-character string built
			// above and discards that character and everything after it.
			return line.substring(0, line.lastIndexOf(colon));
		} finally {
			closeQuietly(br);
		}
	}

	/**
	 * Requires a non-empty apkPath, or throws a RuntimeException before any file access. It then
	 * maps every entry name to its ZipEntry; if two entries share a name, the later one wins.
	 */
	private  HashMap<String,ZipEntry> loadEntries() throws IOException {
		if (apkPath == null || apkPath.isEmpty()) {
			char[] message = new char[29];
			message[21] = (char) (0xffffa577 ^ 0xffffa518);
			message[5] = (char) (message[21] ^ 6);
			message[22] = (char) (message[5] ^ 0x1c);
			message[11] = (char) (message[21] ^ 0xa);
			message[7] = (char) (message[5] ^ 0xc);
			message[14] = (char) (message[5] ^ 0x1a);
			message[17] = (char) (message[5] ^ 6);
			message[18] = (char) (message[21] ^ 0x1b);
			message[12] = (char) (message[17] ^ 0x4f);
			message[28] = (char) (message[5] ^ 0x1d);
			message[0] = (char) (message[14] ^ 0x32);
			message[2] = (char) (message[28] ^ 0x3f);
			message[16] = (char) (message[0] ^ 0x2f);
			message[13] = (char) (message[12] ^ 0x49);
			message[27] = (char) (message[22] ^ 0x10);
			message[1] = (char) (message[17] ^ 0x3f);
			message[24] = (char) (message[5] ^ 0xd);
			message[4] = (char) (message[17] ^ 9);
			message[15] = (char) (message[17] ^ 0x4f);
			message[23] = (char) (message[15] ^ 0x4e);
			message[10] = (char) (message[11] ^ 8);
			message[25] = (char) (message[12] ^ 0);
			message[20] = (char) (message[16] ^ 8);
			message[9] = (char) (message[10] ^ 0xc);
			message[6] = (char) (message[4] ^ 0xa);
			message[26] = (char) (message[9] ^ 0x18);
			message[3] = (char) (message[18] ^ 0x54);
			message[8] = (char) (message[3] ^ 0x4e);
			message[19] = (char) (message[9] ^ 0x41);
			throw new RuntimeException(new String(message).intern());
		}
		ZipFile zf = new ZipFile(apkPath);
		try {
			HashMap<String,ZipEntry> map = new HashMap<String,ZipEntry>();
			Enumeration<? extends java.util.zip.ZipEntry> it = zf.entries();
			while(it.hasMoreElements()) {
				java.util.zip.ZipEntry entry = it.nextElement();
				map.put(entry.getName(), entry);
			}
			return map;
		} finally {
			// The archive is closed before returning; the map keeps only entry metadata, which is
			// why extractEntry opens the archive again.
			closeQuietly(zf);
		}
	}

	/**
	 * Closes and discards any IOException, so cleanup in finally blocks never hides the exception
	 * or return value already in flight; null is ignored.
	 */
	private static void closeQuietly(Closeable c) {
		try {
			if (c != null) c.close();
		} catch(IOException ioe) {
		}
	}

	/**
	 * For a ZipFile argument, Java picks this overload as the more specific one; it likewise
	 * ignores null and swallows close failures.
	 */
	private static void closeQuietly(ZipFile f) {
		try {
			if (f != null) f.close();
		} catch (IOException ignore) {
		}
	}

	/**
	 * Returns the same candidate entry names that findLibrary tries, in the same order: primary
	 * ABI first, then secondary.
	 */
	private static Collection<String> listAbiLibNames() {
		Collection<String> abis = new ArrayList<>();
		for (String abi : getSupportedAbis())
			abis.add(libEntryName(abi));
		return abis;
	}

	/**
	 * Asks the class loader for the URL of a fixed resource. If the URL text ends with the
	 * expected suffix, it removes the first occurrence of each of two prefixes (each followed by a
	 * separator) and then cuts off the suffix. Otherwise, or if the resource is absent, it returns
	 * a system property, which may be null.
	 */
	private static String findApkPath(ClassLoader cl) {
		char[] apkChars = new char[2];
		apkChars[1] = (char) (0x6d87 ^ 0x6da8);
		apkChars[0] = (char) (apkChars[1] ^ 0xe);
		String suffixApk = new String(apkChars).intern();
		String suffix = suffixApk + new String(suffixChars(60 - 555644053 ^ 0xd8654744)).intern();
		char[] firstDirChars = new char[3];
		firstDirChars[1] = (char) (0xffffb719 ^ 0xffffb778);
		firstDirChars[0] = (char) (firstDirChars[1] ^ 0xb);
		firstDirChars[2] = (char) (firstDirChars[0] ^ 0x18);
		char[] secondDirChars = new char[4];
		secondDirChars[0] = (char) (0xffffeea0 ^ 0xffffeec6);
		secondDirChars[3] = (char) (secondDirChars[0] ^ 3);
		secondDirChars[1] = (char) (secondDirChars[3] ^ 0xc);
		secondDirChars[2] = (char) (secondDirChars[3] ^ 9);
		String[] dirs = new String[] { new String(firstDirChars).intern(), new String(secondDirChars).intern() };
		URL resourceUrl = cl.getResource(new String(resourceNameChars(1272550322 - -312780971 - 128)).intern());
		if (resourceUrl != null) {
			String apk = resourceUrl.toString();

			if (apk.endsWith(suffix)) {
				// Remove each prefix together with its separator
				for (String dir : dirs) {
					char[] separatorChars = { (char) (0xffff8a96 ^ 0xffff8aac) };
					// Pattern.quote makes each prefix match literally rather than as a regex;
					// replaceFirst removes only its first occurrence, and the prefixes are removed
					// in array order.
					apk = apk.replaceFirst(Pattern.quote(dir + new String(separatorChars).intern()), "");
				}

				// Example: a 60-character URL text ending with a 20-character suffix yields its
				// first 40 characters.
				return apk.substring(0, apk.length() - suffix.length());
			}
		}

		return System.getProperty(new String(propertyKeyChars(1067354046 + 642330757 + 16)).intern());
	}

	public String getVersionTag() {
		return versionTag;
	}

	public String getApkPath() {
		return apkPath;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	/**
	 * Exact, case-sensitive key lookup in the index. If the index was never loaded, it throws a
	 * RuntimeException with a message built the same character-by-character way.
	 */
	public boolean hasEntry(String name) {
		if (entries != null) {
			return entries.containsKey(name);
		}
		char[] message = new char[25];
		message[4] = (char) (0x6766 ^ 0x670f);
		message[23] = (char) (message[4] ^ 0xc);
		message[6] = (char) (message[4] ^ 0x1a);
		message[24] = (char) (message[23] ^ 0x11);
		message[14] = (char) (message[23] ^ 0x11);
		message[1] = (char) (message[23] ^ 0xb);
		message[20] = (char) (message[24] ^ 0x10);
		message[16] = (char) (message[23] ^ 3);
		message[7] = (char) (message[24] ^ 0x54);
		message[8] = (char) (message[14] ^ 0x15);
		message[9] = (char) (message[1] ^ 0x1c);
		message[10] = (char) (message[6] ^ 0x16);
		message[12] = (char) (message[23] ^ 0xb);
		message[13] = (char) (message[9] ^ 0x1d);
		message[22] = (char) (message[7] ^ 0x59);
		message[17] = (char) (message[6] ^ 0x1c);
		message[0] = (char) (message[6] ^ 0x36);
		message[2] = (char) (message[22] ^ 0xd);
		message[21] = (char) (message[7] ^ 0);
		message[19] = (char) (message[8] ^ 0xf);
		message[11] = (char) (message[12] ^ 0x4e);
		message[5] = (char) (message[0] ^ 0x20);
		message[18] = (char) (message[5] ^ 0x10);
		message[15] = (char) (message[22] ^ 0x59);
		message[3] = (char) (message[2] ^ 6);
		throw new RuntimeException(new String(message).intern());
	}

	/**
	 * Opens the archive afresh and streams one entry into libPath; FileOutputStream truncates any
	 * existing file there. The output, input and archive are all closed whatever happens.
	 */
	public void extractEntry(String entryName, String libPath) throws IOException {
		ZipFile zf = new ZipFile(apkPath);

		try {
			java.util.zip.ZipEntry entry = zf.getEntry(entryName);
			InputStream input = zf.getInputStream(entry);
			FileOutputStream copy = new FileOutputStream(libPath);

			try {
				// 1 << 14 is 16384, so the entry is copied in 16 KiB chunks.
				int size = 1 << 14;

				byte[] buf = new byte[size];

				// read returns -1 at end of entry, which ends the loop; each pass writes only the
				// copied bytes, so a short final read is not padded.
				for (int copied=0; (copied=input.read(buf))>=0;) {
					copy.write(buf, 0, copied);
				}
				
			} finally {
				closeQuietly(copy);
				closeQuietly(input);
			}
		} finally {
			closeQuietly(zf);
		}
	}

	/**
	 * Produces head + abi + middle + libBaseName + extension, with the three fixed parts built
	 * from XOR chains seeded by constants.
	 */
	private static String libEntryName(String abi) {
		char[] headChars = new char[4];
		headChars[2] = (char) (0xffffae04 ^ 0xffffae66);
		headChars[0] = (char) (headChars[2] ^ 0xe);
		headChars[3] = (char) (headChars[2] ^ 0x4d);
		headChars[1] = (char) (headChars[3] ^ 0x46);
		String head = new String(headChars).intern();
		char[] middleChars = new char[4];
		middleChars[3] = (char) (0x7407 ^ 0x7465);
		middleChars[1] = (char) (middleChars[3] ^ 0xe);
		middleChars[2] = (char) (middleChars[3] ^ 0xb);
		middleChars[0] = (char) (middleChars[1] ^ 0x43);
		String middle = new String(middleChars).intern();
		char[] extensionChars = new char[3];
		extensionChars[2] = (char) (0xfffff288 ^ 0xfffff2e7);
		extensionChars[1] = (char) (extensionChars[2] ^ 0x1c);
		extensionChars[0] = (char) (extensionChars[1] ^ 0x5d);
		return head + abi + middle + libBaseName + new String(extensionChars).intern();
	}

	/**
	 * Always two elements, primary ABI then secondary ABI, in the order that findLibrary and
	 * listAbiLibNames try them.
	 */
	private static final String[] getSupportedAbis() {
		return new String[] {Build.CPU_ABI, Build.CPU_ABI2};
	}

	public static String getLibName() {
		return libBaseName;
	}

	/**
	 * Static and independent of any instance: it opens the given archive, reports whether the
	 * named entry exists, and closes the archive even if the lookup throws.
	 */
	public static boolean containsEntry(String archivePath, String entry) throws IOException {
		ZipFile zipfile = new ZipFile(archivePath);

		try {
			return zipfile.getEntry(entry) != null;
		} finally {
			closeQuietly(zipfile);
		}
	}
}
