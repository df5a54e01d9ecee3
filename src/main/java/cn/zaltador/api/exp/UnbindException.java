/*
 * Checked exception with no message or fields; only its type matters.
 */
package cn.zaltador.api.exp;

public class UnbindException extends Exception {
	private static final long serialVersionUID = 2025134879170871738L;
}
