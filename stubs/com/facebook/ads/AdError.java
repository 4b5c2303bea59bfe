// Stand-in for Facebook's Audience Network SDK: the error a listener is told of (the stand-in has none).
package com.facebook.ads;

public class AdError {
}
