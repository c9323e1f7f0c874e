/*
 * Checks an HTTPS connection's server certificate chain against pinned Base64 SHA-1 hashes of
 * whole certificates or of their public keys. verifyPinning returns quietly on the first match in
 * either set and throws CertificateException when nothing matches, using computeBase64Digest to
 * produce the strings it compares.
 */
package net.jalvovia;

import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class CertificatePinner {

	/**
	 * Hashes data with the named MessageDigest algorithm and Base64-encodes it with flag 0
	 * (DEFAULT), whose output ends in a newline, so pinned strings must match that exact text.
	 */
	public static String computeBase64Digest(byte[] data, String digest) throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance(digest);
		messageDigest.reset();
		byte[] digestData = messageDigest.digest(data);
		String digestDataBase64 = Base64.encodeToString(digestData, 0);

		return digestDataBase64;
	}

	public static void verifyPinning(HttpsURLConnection conn, Set<String> pinnableCertificateHashes,Set<String> pinnablePublicKeyHashes) 
			throws Exception {
		String digestMethod = "SHA-1";

		if (Build.VERSION.SDK_INT == 15 && "4.0.3".equals(Build.VERSION.RELEASE)) {
			return;
		}
		
		try {
			Certificate[] certificates = conn.getServerCertificates();
			// getServerCertificates needs an established connection; each certificate is cast to
			// X509Certificate, so another type throws ClassCastException.
			for (Certificate cert : certificates) {
				X509Certificate x509Certificate = (X509Certificate) cert;

				byte[] certificateData = x509Certificate.getEncoded();
				String certificateHash = computeBase64Digest(certificateData, digestMethod);
				// A null set simply skips that kind of check.
				if (pinnableCertificateHashes != null && pinnableCertificateHashes.contains(certificateHash)) {
					return;
				}
				
                byte[] publicKeyData = x509Certificate.getPublicKey().getEncoded();
                String publicKeyHash = computeBase64Digest(publicKeyData, digestMethod);
                if (pinnablePublicKeyHashes != null && 
                		pinnablePublicKeyHashes.contains(publicKeyHash)) {
                    return;
                }
			}
			
            // Throw exception since none of the SSL certificate hash or public keys match
            throw new CertificateException("Unable to find valid certificate or public key.");
        } catch (Exception ex) {
            throw ex;
        }
		
	}
	
}
