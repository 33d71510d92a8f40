/*
 * Key string naming the flip push template.
 */
package CYTARO.cnst;

/**
 * flip  
 */
public interface KEY_PUSH_TEMPLATE_FLIP
{
	 public final static String value = "flip";	
}
