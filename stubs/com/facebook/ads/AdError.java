// Stand-in for the Audience Network ad SDK, which is not rebuilt here: see README.md.
package com.facebook.ads;

/** Why the stand-in service gave no ad. */
public class AdError {
}
