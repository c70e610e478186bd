// Stand-in for the Facebook Android SDK 4.x (not served as a jar): only the members this project calls.
package com.facebook;

import android.content.Intent;

/**
 * The stand-in's login and dialogs start no Facebook activity: they post their result on the main
 * looper themselves. So no activity result ever belongs to this manager and it reports false.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
