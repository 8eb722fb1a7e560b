/*
 * Value object for a signature image reference plus signer name and title, compared by content
 * rather than by identity.
 */
package com.zennoza.invoicemakerpro.backend;

public class Signature {
    public String image_url;
    public String signer_name;
    public String signer_title;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Signature signature = (Signature) o;

        // Each field is compared null-safely: two nulls match, a null and a non-null never do, and
        // the getClass check means a subclass instance never equals this class.
        if (image_url != null ? !image_url.equals(signature.image_url) : signature.image_url != null)
            return false;
        if (signer_name != null ? !signer_name.equals(signature.signer_name) : signature.signer_name != null)
            return false;
        return signer_title != null ? signer_title.equals(signature.signer_title) : signature.signer_title == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal signatures hash alike; all-null fields
        // give 0.
        int result = image_url != null ? image_url.hashCode() : 0;
        result = 31 * result + (signer_name != null ? signer_name.hashCode() : 0);
        result = 31 * result + (signer_title != null ? signer_title.hashCode() : 0);
        return result;
    }
}
