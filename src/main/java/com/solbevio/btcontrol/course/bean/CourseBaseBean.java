package com.solbevio.btcontrol.course.bean;

/**
 * 课程数据对象
 */
public class CourseBaseBean {
}
