// Stand-in for Grails' GroovyPageTagBody (Grails is not served): the body of a tag in a precompiled page, which
// gives what the body prints when the tag calls it.
package org.codehaus.groovy.grails.web.taglib

import org.codehaus.groovy.grails.web.pages.GroovyPage

class GroovyPageTagBody {
    final GroovyPage page
    final Closure body

    GroovyPageTagBody(GroovyPage page, webRequest, Closure body) {
        this.page = page
        this.body = body
    }

    String call() { page.capture(body) }
}
