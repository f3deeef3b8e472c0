package org.apache.commons.math3.stat.descriptive;

/**
 * A {@link UnivariateStatistic} that computes its value incrementally, without storing the
 * input data values.
 */
public interface StorelessUnivariateStatistic extends UnivariateStatistic {
    /**
     * Updates the current value of the statistic to incorporate the new value.
     * 
     * @param d the value to incorporate
     */
    void increment(double d);

    /**
     * Updates the current value of the statistic to include all values in
     * the input array.  This must be equivalent to:
     * <pre>
     * <code>
     *    for (int i = 0; i &lt; values.length; i++) {
     *        increment(values[i]);
     *     }
     * </code> 
     * </pre> 
     * 
     * @param values array holding values to add
     */
    void incrementAll(double[] values);

    /**
     * Updates the current value of the statistic to include the specified
     * values.  This must be equivalent to:
     * <pre>
     * <code>
     *    for (int i = start; i &lt; start + length; i++) {
     *        increment(values[i]);
     *     }
     * </code> 
     * </pre> 
     * 
     * @param values  array holding values
     * @param start   the first array element to include
     * @param length  the number of elements to include
     */
    void incrementAll(double[] values, int start, int length);

    /**
     * Returns the current value of the Statistic.
     * 
     * @return value of the statistic
     */
    double getResult();

    /**
     * Returns the number of values that have been added.
     * 
     * @return the number of values
     */
    long getN();

    /**
     * Clears the internal state of the Statistic.
     */
    void clear();

    /**
     * {@inheritDoc}
     * 
     * @return a {@link StorelessUnivariateStatistic} copy of this statistic
     */
    @Override
    StorelessUnivariateStatistic copy();
}
