// Stand-in for Grails' JSON converter (Grails is not served): `x as JSON` wraps x, and rendering it writes x as JSON.
package grails.converters

import groovy.json.JsonOutput

class JSON {
    final Object target

    JSON(Object target) {
        this.target = target
    }

    String toString() { JsonOutput.toJson(target) }
}
