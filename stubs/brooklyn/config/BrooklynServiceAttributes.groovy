// Stand-in for Brooklyn's BrooklynServiceAttributes (Brooklyn is not served): only the key the console reads.
package brooklyn.config

class BrooklynServiceAttributes {
    /** servlet context attribute under which the host puts its management context */
    public static final String BROOKLYN_MANAGEMENT_CONTEXT = "brooklyn.management.context"
}
