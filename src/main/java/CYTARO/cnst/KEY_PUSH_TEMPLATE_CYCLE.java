/*
 * Key string naming the cycle push template.
 */
package CYTARO.cnst;

/**
 * cycle
 */
public interface KEY_PUSH_TEMPLATE_CYCLE
{
	 public final static String value = "cycle";
}
