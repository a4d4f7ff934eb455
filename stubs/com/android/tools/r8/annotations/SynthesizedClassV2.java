// Stand-in for R8's marker annotation on the classes it synthesizes (no served jar holds it).
package com.android.tools.r8.annotations;

public @interface SynthesizedClassV2 {
    int kind();

    String versionHash();
}
