package com.a.a;

/**
 * Stand-in for the sign-in service's listener: told the new token and its expiry.
 */
public interface c {

	void a(String token, long expires);

}
