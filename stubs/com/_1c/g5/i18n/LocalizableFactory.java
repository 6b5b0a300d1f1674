// Stand-in for the outside i18n library: builds a message interface whose methods return their
// default string with each {n} replaced by argument n.
package com._1c.g5.i18n;

import java.lang.reflect.Proxy;

public final class LocalizableFactory {

	private LocalizableFactory() {
	}

	public static <T> T create(Class<T> messages) {
		return messages.cast(Proxy.newProxyInstance(messages.getClassLoader(), new Class<?>[] { messages },
				(proxy, method, args) -> {
					String text = method.getAnnotation(DefaultString.class).value();
					for (int i = 0; args != null && i < args.length; i++) {
						text = text.replace("{" + i + "}", String.valueOf(args[i]));
					}
					return text;
				}));
	}
}
