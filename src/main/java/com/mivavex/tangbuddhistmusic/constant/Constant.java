package com.mivavex.tangbuddhistmusic.constant;

/**
 * Keys of the app's stored settings.
 */
public final class Constant {

	public static final class Profile {

		public enum Setting {
			/**
			 * Code refers to the enum constant, and getKey gives "is_first_use", the key that is
			 * stored.
			 */
			IS_FIRST_UES("is_first_use");

			private final String key;

			Setting(String key) {
				this.key = key;
			}

			public String getKey() {
				return key;
			}
		}
	}
}
