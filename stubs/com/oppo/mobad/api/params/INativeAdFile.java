/*
 * STAND-IN for the Oppo ad SDK, not its code: a file (here: the icon) of a native ad.
 */
package com.oppo.mobad.api.params;

public interface INativeAdFile {

    String getUrl();
}
