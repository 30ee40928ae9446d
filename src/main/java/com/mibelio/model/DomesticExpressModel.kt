/*
 * A domestic express order, passed through as the JSON body of the express order request. The code
 * reads none of its fields.
 */
package com.mibelio.model

class DomesticExpressModel
