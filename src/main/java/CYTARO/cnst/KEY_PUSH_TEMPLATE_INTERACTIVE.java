/*
 * Key string naming the interactive push template.
 */
package CYTARO.cnst;

/**
 * interactive     
 */
public interface KEY_PUSH_TEMPLATE_INTERACTIVE
{
	 public final static String value = "interactive";
}
