/*
 * Checks that a signed archive is intact and signed by a given X.509 certificate. verifyZip reads
 * every entry to completion so the platform's jar verification runs, and requires each signed
 * entry's signer chain to contain the local certificate. It then matches the archive's entries
 * against the manifest's name list to detect removed or added files. getSignatureBaseName records
 * the .SF and block file base names in two fields, which verifyZip resets at the start of each
 * call and checks afterwards.
 */
package com.samsung.dct.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/*
 * This class verifies zip files signature.
 */
public class SignedZipVerifier {
    /**
     * Base names of the last .SF and .DSA/.RSA files seen during the current verifyZip call; null
     * if none was seen.
     */
    private String signatureFileName;
    private String blockFileName;

    /**
     * Returns the upper-cased name without extension for a signature or block file directly under
     * META-INF, or null for any other entry. For example, "META-INF/cert.rsa" gives "CERT" and
     * also sets blockFileName.
     */
    private String getSignatureBaseName(String file) {
        File f = new File(file);
        String ret = null;
        // Only direct children count; an entry in a META-INF subfolder has a different parent path
        // and yields null.
        if (f.getParent() != null && f.getParent().equals("META-INF")) {
            String name = f.getName().toUpperCase(); // name of file

            if (name.endsWith(".SF")) {
                signatureFileName = name.substring(0, name.lastIndexOf('.'));
                ret = signatureFileName;
            } else if (name.endsWith(".DSA") || name.endsWith(".RSA")) {
                blockFileName = name.substring(0, name.lastIndexOf('.'));
                ret = blockFileName;
            }
        }
        return ret;
    }

    public boolean verifyZip(String fileName, InputStream certificateInputStream) {

        JarFile jarFile = null;
        Certificate localCert = null;
        String firstBaseName = null;
        signatureFileName = null;
        blockFileName = null;

        CertificateFactory certFactory = null;
        try {
            certFactory = CertificateFactory.getInstance("X.509");
            // If parsing fails, localCert stays null and verification continues with it.
            localCert = certFactory.generateCertificate(certificateInputStream);
        } catch (CertificateException ce) {
            Log.e("SingedZipVerifier", "can not find local cert!", ce);
        }

        // get file list for compare with file list in MANEIFEST.MF
        try {
            // The true flag makes JarFile check entry digests and signatures as entries are read.
            jarFile = new JarFile(fileName, true);
            Vector<JarEntry> entries = new Vector<JarEntry>();
            byte[] buffer = new byte[8192];

            Enumeration<JarEntry> en = jarFile.entries();
            while (en.hasMoreElements()) {
                JarEntry je = en.nextElement();
                String name = getSignatureBaseName(je.getName());

                // Stays null until the first signature-related entry sets it; every later .SF or
                // block base name must match, so CERT.SF with CERT.RSA passes but CERT.SF with
                // OTHER.RSA fails.
                if (firstBaseName == null) {
                    firstBaseName = name;
                } else if (name != null && !firstBaseName.equals(name)) {
                    Log.i("SingedZipVerifier", "not same signature related file name (SF and Block)");
                    return false;
                }
                entries.addElement(je);
                try {
                    InputStream is = jarFile.getInputStream(je);
                    // An entry must be read to the end before its code signers are available; a
                    // digest mismatch surfaces here as a SecurityException.
                    while ((is.read(buffer, 0, buffer.length)) != -1) {
                    }
                    is.close();
                } catch (SecurityException se) {
                    Log.e("SingedZipVerifier", se.getMessage(), se);
                    return false;
                }
                if (je.getCodeSigners() != null) {
                    for (CodeSigner cs : je.getCodeSigners()) {
                        List<? extends Certificate> certs = cs.getSignerCertPath()
                                .getCertificates();
                        // Each signer's certificate path must contain the local certificate.
                        if (certs != null && !certs.contains(localCert)) {
                            return false;
                        }
                    }

                } else if (!je.isDirectory() && name == null && !JarFile.MANIFEST_NAME.equals(je.getName())) {
                    // An unsigned regular file that is neither the manifest nor a signature file
                    // fails verification.
                    return false;
                }
            }

            // is exist .SF file and .DSA or .RSA file
            if (signatureFileName == null || blockFileName == null) {
                Log.i("SingedZipVerifier", "not exist SF or Block file");
                return false;
            }

            // is exist MANIFEST.MF file
            Manifest mf = jarFile.getManifest();
            if (mf == null) {
                Log.i("SingedZipVerifier", "not exist MANIFEST.MF");
                return false;
            }
            Set<String> entryNames = mf.getEntries().keySet(); // MANIFEST의 전체 file List

            // Directories are dropped, and each entry whose name appears in the manifest is
            // removed from both collections; iteration restarts after each removal.
            for (Iterator<JarEntry> iter = entries.iterator(); iter.hasNext(); ) {
                JarEntry je = iter.next();
                if (je.isDirectory()) {
                    entries.remove(je);
                    iter = entries.iterator();
                    continue;
                }
                String name = je.getName();

                for (String entry : entryNames) {
                    if (name.equals(entry)) {
                        entryNames.remove(entry);
                        entries.remove(je);
                        iter = entries.iterator();
                        break;
                    }
                }
            }

            // I check that zip still has all of files listed in MANIFEST.MF file.
            if (!entryNames.isEmpty()) {
                // A manifest name with no matching archive entry remains in the set.
                Log.i("SingedZipVerifier", "File is deleted in zip.");
                return false;
            }

            // I check that zip has no files beyond MANIFEST.MF, the SF and the Block file.
            if (entries.size() != 3) {
                // After matching, only MANIFEST.MF, the .SF and the block file should be left,
                // e.g. a.txt, b.txt plus those three gives exactly 3.
                Log.i("SingedZipVerifier", "File is added in ZIP.");
                return false;
            }

        } catch (NoSuchElementException nse) {
            Log.e("SingedZipVerifier", "not exist MANIFEST.MF " + nse.getMessage(), nse);
            return false;
        } catch (IOException ioe) {
            Log.e("SingedZipVerifier", "not exist MANIFEST.MF " + ioe.getMessage(), ioe);
            return false;
        } finally {
            // Closes the archive on every return path, including the early false returns.
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    Log.e("SingedZipVerifier", e.getMessage(), e);
                }
            }
        }

        // is exist all files listed in MANIFEST.MF file.

        return true;
    }

}
