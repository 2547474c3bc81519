package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One participant of a booking. The app fills the names, email, job title and company; the server
 * adds the ticket barcode and, after attendance, the certificate.
 */
public class ParticipantData {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("job_title")
    private String jobTitle;

    @SerializedName("company")
    private String company;

    /**
     * Path of the ticket's barcode image, relative to the ticket host and without a leading "/".
     */
    @SerializedName("barcode")
    private String barcode;

    /**
     * Null until a certificate is issued.
     */
    @SerializedName("certificate")
    private CertificateData certificate;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBarcode() {
        return barcode;
    }

    public CertificateData getCertificate() {
        return certificate;
    }
}
