/*
 * Stateless checked exception that WiFiHelper emits, and retries on, when no network is joined.
 */
package com.draradex.solarmantool.exception;

public class HaveNotConnectToSomeWiFiException extends Exception {
}
