package im.delight.android.commons;

public final class R {

	private R() {}

}
