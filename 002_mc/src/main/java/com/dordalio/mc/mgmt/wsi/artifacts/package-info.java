/**
 * Puts this package's JAXB types in the namespace given here.
 */
@XmlSchema(namespace = "artifacts.wsi.mgmt.mc.dordalio.com")
package com.dordalio.mc.mgmt.wsi.artifacts;

import javax.xml.bind.annotation.XmlSchema;
