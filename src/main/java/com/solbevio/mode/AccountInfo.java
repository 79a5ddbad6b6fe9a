/*
 * A serializable account record read and written only through plain getters and setters, with no
 * checks or conversion: times such as last_login and register_time stay unparsed strings, and
 * units and grade stay raw ints.
 */
package com.solbevio.mode;

import java.io.Serializable;

public class AccountInfo implements Serializable {
	/**
	 * Java serialization compares this value with the one stored in a stream, so changing it makes
	 * previously serialized instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String email;
    private String phone;
    private String last_login;
    private int days;
    private int weight_unit;
    /**
     * Unlike the other ints, which start at 0, this starts at 1, so a newly constructed record
     * reports company 1 until setCompany_id runs; strings start as null.
     */
    private int company_id = 1;
    private String qq;
    private String sina_blog;
    private int grade_id;
    private int length_unit;
    private String register_time;
    private int id;
    private String password;
    private String verifyCode;
    
	public int getCompany_id() {
		return company_id;
	}

	public int getDays() {
        return days;
    }

    public String getEmail() {
        return email;
    }

   

    public int getGrade_id() {
		return grade_id;
	}
	
	public int getId() {
		return id;
	}


	public String getLast_login() {
		return last_login;
	}


	public int getLength_unit() {
		return length_unit;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
        return phone;
    }

	public String getQq() {
		return qq;
	}

	public String getRegister_time() {
		return register_time;
	}

	public String getSina_blog() {
		return sina_blog;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public int getWeight_unit() {
		return weight_unit;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public void setDays(int days) {
        this.days = days;
    }

    public void setEmail(String email) {
        this.email = email;
    }
	
	public void setGrade_id(int grade_id) {
		this.grade_id = grade_id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}
	public void setLength_unit(int length_unit) {
		this.length_unit = length_unit;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
        this.phone = phone;
    }

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}
	public void setSina_blog(String sina_blog) {
		this.sina_blog = sina_blog;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setWeight_unit(int weight_unit) {
		this.weight_unit = weight_unit;
	}

	@Override
	public String toString() {
		// Joins all fourteen fields in a fixed order that differs from declaration (length_unit
		// comes after password); null strings print as "null", so an unset email shows
		// "email=null".
		return "AccountInfo [email=" + email + ", phone=" + phone
				+ ", last_login=" + last_login + ", days=" + days
				+ ", weight_unit=" + weight_unit + ", company_id=" + company_id
				+ ", qq=" + qq + ", sina_blog=" + sina_blog + ", grade_id="
				+ grade_id + ", register_time=" + register_time + ", id=" + id
				+ ", password=" + password + ", length_unit=" + length_unit
				+ ", verifyCode=" + verifyCode + "]";
	}
}
