/*
 * Builds a request token from a response string by handing it straight to the Token constructor.
 */
package cn.zaltador.api.sina.net;

public class RequestToken extends Token {

    public RequestToken(final String response) {
        super(response);
    }

}
