// Stand-in for the Audience Network ad SDK, which is not rebuilt here: see README.md.
package com.facebook.ads;

/** An ad of the stand-in service. */
public interface Ad {
}
