/*
 * Concrete query parameter type that inherits everything from AbstractQueryParameter unchanged.
 */
package PrireDex.PeakPerformance.DAS2.Util;

public class QueryParameter extends AbstractQueryParameter {
}
