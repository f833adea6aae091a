/*
 * Holds one car's certificate and insurance records as plain fields, each with a getter and a
 * setter and no logic or checks. Each document has an image or URL field, and several also have a
 * PDF file name. The insurance entries add an amount and an expiration time, and the time is kept
 * as text. Amounts mix boxed Integer, which stays null when unset, with primitive int, which
 * defaults to 0.
 */
package model;

public class CertCateData {
    /**
     * Each PDF name field pairs with the image field of the same document declared further down,
     * e.g. drivingLicenseFrontPdfName with drivingLicenseFrontImg.
     */
    private String drivingLicenseFrontPdfName;
    private String drivingLicenseBackPdfName;
    private String registrationLicensePdfName;
    private String operationCertificatePdfName;
    public String getDrivingLicenseFrontPdfName() {
        return drivingLicenseFrontPdfName;
    }

    public void setDrivingLicenseFrontPdfName(String drivingLicenseFrontPdfName) {
        this.drivingLicenseFrontPdfName = drivingLicenseFrontPdfName;
    }

    public String getDrivingLicenseBackPdfName() {
        return drivingLicenseBackPdfName;
    }

    public void setDrivingLicenseBackPdfName(String drivingLicenseBackPdfName) {
        this.drivingLicenseBackPdfName = drivingLicenseBackPdfName;
    }

    public String getRegistrationLicensePdfName() {
        return registrationLicensePdfName;
    }

    public void setRegistrationLicensePdfName(String registrationLicensePdfName) {
        this.registrationLicensePdfName = registrationLicensePdfName;
    }

    public String getOperationCertificatePdfName() {
        return operationCertificatePdfName;
    }

    public void setOperationCertificatePdfName(String operationCertificatePdfName) {
        this.operationCertificatePdfName = operationCertificatePdfName;
    }

    /**
     * The creation and modification times are Strings, so nothing is parsed here and any format
     * passes through unchanged.
     */
    private String gmtCreate;
    private String gmtModified;
    /**
     * This amount is a boxed Integer and stays null when unset; a caller that unboxes
     * getCarrierInsuranceAmount() into an int throws a NullPointerException in that case.
     */
    private Integer carrierInsuranceAmount;
    private String carrierInsuranceUrl;
    private String carrierInsurancePdfName;

    public Integer getCarrierInsuranceAmount() {
        return carrierInsuranceAmount;
    }

    public void setCarrierInsuranceAmount(Integer carrierInsuranceAmount) {
        this.carrierInsuranceAmount = carrierInsuranceAmount;
    }

    public String getCarrierInsuranceUrl() {
        return carrierInsuranceUrl;
    }

    public void setCarrierInsuranceUrl(String carrierInsuranceUrl) {
        this.carrierInsuranceUrl = carrierInsuranceUrl;
    }

    public String getCarrierInsurancePdfName() {
        return carrierInsurancePdfName;
    }

    public void setCarrierInsurancePdfName(String carrierInsurancePdfName) {
        this.carrierInsurancePdfName = carrierInsurancePdfName;
    }

    /**
     * The expiration time is plain text, so a caller must parse it before comparing it with a
     * date.
     */
    private String carrierInsuranceExpirationTime;

    public String getCarrierInsuranceExpirationTime() {
        return carrierInsuranceExpirationTime;
    }

    public void setCarrierInsuranceExpirationTime(String carrierInsuranceExpirationTime) {
        this.carrierInsuranceExpirationTime = carrierInsuranceExpirationTime;
    }

    /**
     * Stands alone, with no PDF name, amount or time beside it.
     */
    private String drivingLicenseCarImg;

    public String getDrivingLicenseCarImg() {
        return drivingLicenseCarImg;
    }

    public void setDrivingLicenseCarImg(String drivingLicenseCarImg) {
        this.drivingLicenseCarImg = drivingLicenseCarImg;
    }

    /**
     * id and the fields behind the accessors below are declared near the end of the class, which
     * Java allows.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getDrivingLicenseFrontImg() {
        return drivingLicenseFrontImg;
    }

    public void setDrivingLicenseFrontImg(String drivingLicenseFrontImg) {
        this.drivingLicenseFrontImg = drivingLicenseFrontImg;
    }

    public String getDrivingLicenseBackImg() {
        return drivingLicenseBackImg;
    }

    public void setDrivingLicenseBackImg(String drivingLicenseBackImg) {
        this.drivingLicenseBackImg = drivingLicenseBackImg;
    }

    public String getRegistrationLicenseImg() {
        return registrationLicenseImg;
    }

    public void setRegistrationLicenseImg(String registrationLicenseImg) {
        this.registrationLicenseImg = registrationLicenseImg;
    }

    public String getPurchaseTaxImg() {
        return purchaseTaxImg;
    }

    public void setPurchaseTaxImg(String purchaseTaxImg) {
        this.purchaseTaxImg = purchaseTaxImg;
    }

    /**
     * purchaseTaxAmount is a primitive int, so an unset value reads as 0 and cannot be told apart
     * from a real 0, unlike the Integer insurance amounts.
     */
    public int getPurchaseTaxAmount() {
        return purchaseTaxAmount;
    }

    public void setPurchaseTaxAmount(int purchaseTaxAmount) {
        this.purchaseTaxAmount = purchaseTaxAmount;
    }

    public String getPurchaseInvoiceImg() {
        return purchaseInvoiceImg;
    }

    public void setPurchaseInvoiceImg(String purchaseInvoiceImg) {
        this.purchaseInvoiceImg = purchaseInvoiceImg;
    }

    /**
     * Same primitive-int rule as purchaseTaxAmount: an unset value reads as 0.
     */
    public int getPurchaseAmount() {
        return purchaseAmount;
    }

    public void setPurchaseAmount(int purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public String getCompulsoryInsuranceUrl() {
        return compulsoryInsuranceUrl;
    }

    public void setCompulsoryInsuranceUrl(String compulsoryInsuranceUrl) {
        this.compulsoryInsuranceUrl = compulsoryInsuranceUrl;
    }

    public String getCompulsoryInsurancePdfName() {
        return compulsoryInsurancePdfName;
    }

    public void setCompulsoryInsurancePdfName(String compulsoryInsurancePdfName) {
        this.compulsoryInsurancePdfName = compulsoryInsurancePdfName;
    }

    /**
     * May return null, as with the carrier and commercial insurance amounts.
     */
    public Integer getCompulsoryInsuranceAmount() {
        return compulsoryInsuranceAmount;
    }

    public void setCompulsoryInsuranceAmount(Integer compulsoryInsuranceAmount) {
        this.compulsoryInsuranceAmount = compulsoryInsuranceAmount;
    }

    public String getCompulsoryInsuranceExpirationTime() {
        return compulsoryInsuranceExpirationTime;
    }

    public void setCompulsoryInsuranceExpirationTime(String compulsoryInsuranceExpirationTime) {
        this.compulsoryInsuranceExpirationTime = compulsoryInsuranceExpirationTime;
    }

    public String getCommercialInsuranceUrl() {
        return commercialInsuranceUrl;
    }

    public void setCommercialInsuranceUrl(String commercialInsuranceUrl) {
        this.commercialInsuranceUrl = commercialInsuranceUrl;
    }

    public String getCommercialInsurancePdfName() {
        return commercialInsurancePdfName;
    }

    public void setCommercialInsurancePdfName(String commercialInsurancePdfName) {
        this.commercialInsurancePdfName = commercialInsurancePdfName;
    }

    public Integer getCommercialInsuranceAmount() {
        return commercialInsuranceAmount;
    }

    public void setCommercialInsuranceAmount(Integer commercialInsuranceAmount) {
        this.commercialInsuranceAmount = commercialInsuranceAmount;
    }

    public String getCommercialInsuranceExpirationTime() {
        return commercialInsuranceExpirationTime;
    }

    public void setCommercialInsuranceExpirationTime(String commercialInsuranceExpirationTime) {
        this.commercialInsuranceExpirationTime = commercialInsuranceExpirationTime;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * Pairs with operationCertificatePdfName near the top of the class.
     */
    public String getOperationCertificate() {
        return operationCertificate;
    }

    public void setOperationCertificate(String operationCertificate) {
        this.operationCertificate = operationCertificate;
    }

    /**
     * id and carId are ints and default to 0 when never set.
     */
    private int id;
    private int carId;
    private String drivingLicenseFrontImg;
    private String drivingLicenseBackImg;
    private String registrationLicenseImg;
    private String purchaseTaxImg;
    private int purchaseTaxAmount;
    private String purchaseInvoiceImg;
    private int purchaseAmount;
    /**
     * The compulsory and commercial insurance groups each have a URL, a PDF name, an Integer
     * amount and a text expiration time, the same shape as the carrier insurance group.
     */
    private String compulsoryInsuranceUrl;
    private String compulsoryInsurancePdfName;
    private Integer compulsoryInsuranceAmount;
    private String compulsoryInsuranceExpirationTime;
    private String commercialInsuranceUrl;
    private String commercialInsurancePdfName;
    private Integer commercialInsuranceAmount;
    private String commercialInsuranceExpirationTime;
    private String operationCertificate;

}
