// Stand-in for Pangle's PersonalizationPrompt: the type of TTNativeExpressAd.getPersonalizationPrompt(), which the stand-in leaves null.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
