/*
 * Key string naming the iconic push template.
 */
package CYTARO.cnst;

/**
 * iconic   
 */
public interface KEY_PUSH_TEMPLATE_ICONIC
{
	 public final static String value = "iconic";
}
