// Stand-in for AMap's geocode answer (com.amap.api.services.geocoder.GeocodeResult): only its listener's signature
// names it; the stand-in search makes no geocode.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
