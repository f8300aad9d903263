// Stand-in for Grails' GroovyPageAttributes (Grails is not served): the attributes of a tag in a precompiled page.
package org.codehaus.groovy.grails.web.taglib

class GroovyPageAttributes extends LinkedHashMap {
    GroovyPageAttributes(Map attributes) {
        super(attributes)
    }
}
