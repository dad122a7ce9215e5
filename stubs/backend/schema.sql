-- Schema of the stand-in for the clinic's back end (H2 in MySQL mode, lower-case names).
CREATE TABLE vlcc_country (vlcc_country_id INT PRIMARY KEY, vlcc_country_name VARCHAR(100));
CREATE TABLE vlcc_state (vlcc_state_id INT PRIMARY KEY, vlcc_state_name VARCHAR(100), vlcc_country_id INT);
CREATE TABLE vlcc_city (vlcc_city_id INT PRIMARY KEY, vlcc_city_name VARCHAR(100), vlcc_state_id INT, vlcc_country_id INT);
CREATE TABLE vlcc_customer_profile (vlcc_customer_profile_id INT AUTO_INCREMENT PRIMARY KEY,
  vlcc_customer_profile_name VARCHAR(100), vlcc_customer_profile_email VARCHAR(100) UNIQUE,
  vlcc_customer_profile_password VARCHAR(100), vlcc_customer_profile_mobile VARCHAR(20),
  vlcc_customer_profile_dob DATE, vlcc_customer_profile_gender VARCHAR(10),
  vlcc_customer_profile_add1 VARCHAR(200), vlcc_customer_profile_add2 VARCHAR(200), vlcc_customer_profile_add3 VARCHAR(200),
  vlcc_customer_profile_pincode VARCHAR(10), vlcc_city_id INT, vlcc_state_id INT, vlcc_country_id INT,
  vlcc_customer_profile_ref VARCHAR(20), vlcc_customer_profile_fbflag INT DEFAULT 0);
CREATE TABLE vlcc_refcode (vlcc_customer_profile_id INT PRIMARY KEY, vlcc_refcode VARCHAR(20));
CREATE TABLE vlcc_customer_ewallet (vlcc_customer_ewallet_id INT AUTO_INCREMENT PRIMARY KEY, vlcc_customer_profile_id INT,
  vlcc_customer_ewallet_epoint INT, vlcc_customer_ewallet_uflag INT DEFAULT 0);
CREATE TABLE vlcc_center (vlcc_center_id INT PRIMARY KEY, vlcc_center_name VARCHAR(100), vlcc_city_id INT,
  vlcc_center_add1 VARCHAR(200), vlcc_center_add2 VARCHAR(200), vlcc_center_add3 VARCHAR(200), vlcc_center_pin VARCHAR(10),
  vlcc_center_ph1 VARCHAR(20), vlcc_center_ph2 VARCHAR(20), vlcc_center_email VARCHAR(100),
  vlcc_center_latitude VARCHAR(20), vlcc_center_longitude VARCHAR(20));
CREATE TABLE vlcc_service (vlcc_service_id INT PRIMARY KEY, vlcc_service_name VARCHAR(100));
CREATE TABLE vlcc_center_service (vlcc_center_id INT, vlcc_service_id INT);
CREATE TABLE vlcc_expert (vlcc_expert_id INT PRIMARY KEY, vlcc_expert_name VARCHAR(100), vlcc_center_id INT, vlcc_service_id INT);
CREATE TABLE vlcc_slot_master (vlcc_slot_master_id INT PRIMARY KEY, vlcc_center_id INT, vlcc_expert_id INT,
  vlcc_slot_time_in VARCHAR(10), vlcc_slot_time_out VARCHAR(10));
CREATE TABLE vlcc_appointment (appointment_id INT AUTO_INCREMENT PRIMARY KEY, customer_profile_id INT,
  profile_name VARCHAR(100), profile_mobile VARCHAR(20), profile_email VARCHAR(100), appointment_date DATE,
  city_id INT, center_id INT, service_id INT, expert_id INT, time_slot VARCHAR(40), slot_id INT,
  cuser VARCHAR(100), cdate DATE, cancelled INT DEFAULT 0, cancel_remark VARCHAR(200), cancel_user VARCHAR(100));
CREATE TABLE vlcc_bca (vlcc_bca_id INT AUTO_INCREMENT PRIMARY KEY, vlcc_customer_profile_id INT, vlcc_service_name VARCHAR(100),
  vlcc_service_date DATE, vlcc_test_date_time VARCHAR(30), vlcc_customer_height VARCHAR(10), vlcc_customer_weight VARCHAR(10),
  vlcc_customer_protein VARCHAR(10), vlcc_customer_minerals VARCHAR(10), vlcc_customer_bfm VARCHAR(10), vlcc_customer_tbw VARCHAR(10),
  vlcc_customer_smm VARCHAR(10), vlcc_customer_bmi VARCHAR(10), vlcc_customer_pbf VARCHAR(10),
  vlcc_customer_rtarm VARCHAR(10), vlcc_customer_leftarm VARCHAR(10), vlcc_customer_trunk VARCHAR(10),
  vlcc_customer_rtleg VARCHAR(10), vlcc_customer_leftleg VARCHAR(10));
CREATE TABLE vlcc_offer (offer_id INT AUTO_INCREMENT PRIMARY KEY, offer_name VARCHAR(100), offer_description VARCHAR(500),
  offer_valid_till DATE);
CREATE TABLE vlcc_feedback (feedback_id INT AUTO_INCREMENT PRIMARY KEY, email VARCHAR(100), location VARCHAR(20),
  facility VARCHAR(20), staffkind VARCHAR(20), recommend VARCHAR(20));
CREATE TABLE vlcc_password_reset (token VARCHAR(40) PRIMARY KEY, email VARCHAR(100), password VARCHAR(100));
