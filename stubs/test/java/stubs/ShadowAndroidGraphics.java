// Device stand-in (not a phone): a Robolectric shadow of libGDX's AndroidGraphics. The real
// checkGL20() asks the phone's EGL whether OpenGL ES 2.0 is there, which throws
// UnsatisfiedLinkError under Robolectric; this one answers yes. Named in robolectric.properties.
package stubs;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
