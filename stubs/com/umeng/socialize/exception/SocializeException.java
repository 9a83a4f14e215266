// Stand-in for the Umeng social SDK's SocializeException (type of UMAuthListener.onError).
// The stand-in service never raises it.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
