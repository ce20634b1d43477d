package com.cynorix.ams.common.bean;

import java.io.Serializable;

/**
 * The superclass of the module's entities. It declares no field: DBUtil.generateSqlWithSuperClass turns every declared
 * field of an entity's superclass into a condition.
 */
@SuppressWarnings("serial")
public class BaseEntity implements Serializable {

}
