-- Sample data for the stand-in back end (start command): two cities, four centres, one demo customer.
INSERT INTO vlcc_country VALUES (1, 'INDIA'), (2, 'NEPAL');
INSERT INTO vlcc_state VALUES (1, 'DELHI', 1), (2, 'MAHARASHTRA', 1);
INSERT INTO vlcc_city VALUES (1, 'DELHI', 1, 1), (2, 'MUMBAI', 2, 1);

INSERT INTO vlcc_center VALUES
 (1, 'Connaught Place', 1, '12 Barakhamba Road', 'Block A', 'Connaught Place', '110001', '01141000001', '01141000002', 'cp@clinic.example', '28.6315', '77.2167'),
 (2, 'Saket', 1, '5 Press Enclave Marg', 'Saket', '', '110017', '01141000011', '01141000012', 'saket@clinic.example', '28.5245', '77.2066'),
 (3, 'Bandra', 2, '22 Hill Road', 'Bandra West', '', '400050', '02241000001', '02241000002', 'bandra@clinic.example', '19.0544', '72.8406'),
 (4, 'Andheri', 2, '8 Link Road', 'Andheri West', 'Near Metro', '400053', '02241000011', '02241000012', 'andheri@clinic.example', '19.1364', '72.8296');

INSERT INTO vlcc_service VALUES (1, 'Slimming'), (2, 'Skin Care'), (3, 'Hair Care');
INSERT INTO vlcc_center_service SELECT c.vlcc_center_id, s.vlcc_service_id FROM vlcc_center c CROSS JOIN vlcc_service s;

-- expert id = centre * 100 + service * 10 + n
INSERT INTO vlcc_expert VALUES
 (111, 'Anita Sharma', 1, 1), (112, 'Ravi Kumar', 1, 1), (121, 'Meena Gupta', 1, 2), (122, 'Sunil Verma', 1, 2), (131, 'Pooja Singh', 1, 3), (132, 'Amit Jain', 1, 3),
 (211, 'Neha Kapoor', 2, 1), (212, 'Rahul Mehta', 2, 1), (221, 'Kavita Rao', 2, 2), (222, 'Vikram Das', 2, 2), (231, 'Sonia Arora', 2, 3), (232, 'Deepak Nair', 2, 3),
 (311, 'Priya Patil', 3, 1), (312, 'Rohan Shah', 3, 1), (321, 'Asha Iyer', 3, 2), (322, 'Nitin Joshi', 3, 2), (331, 'Ritu Desai', 3, 3), (332, 'Manoj Pillai', 3, 3),
 (411, 'Swati Kulkarni', 4, 1), (412, 'Ajay Menon', 4, 1), (421, 'Rekha Bhatt', 4, 2), (422, 'Sanjay Naik', 4, 2), (431, 'Divya Reddy', 4, 3), (432, 'Karan Malhotra', 4, 3);

-- slot id = expert id * 10 + n
INSERT INTO vlcc_slot_master SELECT e.vlcc_expert_id * 10 + t.n, e.vlcc_center_id, e.vlcc_expert_id, t.tin, t.tout
 FROM vlcc_expert e CROSS JOIN (VALUES (1, '10:00', '11:00'), (2, '12:00', '13:00'), (3, '16:00', '17:00')) AS t(n, tin, tout);

INSERT INTO vlcc_customer_profile (vlcc_customer_profile_id, vlcc_customer_profile_name, vlcc_customer_profile_email, vlcc_customer_profile_password,
 vlcc_customer_profile_mobile, vlcc_customer_profile_dob, vlcc_customer_profile_gender, vlcc_customer_profile_add1, vlcc_customer_profile_add2,
 vlcc_customer_profile_add3, vlcc_customer_profile_pincode, vlcc_city_id, vlcc_state_id, vlcc_country_id)
 VALUES (1, 'Demo User', 'demo@clinic.example', 'demo123', '9800000001', DATE '1990-05-15', 'FEMALE', '14 Park Street', 'Lajpat Nagar', '', '110024', 1, 1, 1);
INSERT INTO vlcc_customer_ewallet (vlcc_customer_profile_id, vlcc_customer_ewallet_epoint, vlcc_customer_ewallet_uflag) VALUES (1, 100, 0), (1, 50, 0), (1, 30, 1);

INSERT INTO vlcc_bca (vlcc_customer_profile_id, vlcc_service_name, vlcc_service_date, vlcc_test_date_time, vlcc_customer_height, vlcc_customer_weight,
 vlcc_customer_protein, vlcc_customer_minerals, vlcc_customer_bfm, vlcc_customer_tbw, vlcc_customer_smm, vlcc_customer_bmi, vlcc_customer_pbf,
 vlcc_customer_rtarm, vlcc_customer_leftarm, vlcc_customer_trunk, vlcc_customer_rtleg, vlcc_customer_leftleg) VALUES
 (1, 'Slimming', DATE '2024-01-10', '2024-01-10 10:30', '165', '72.5', '9.1', '3.2', '24.8', '35.4', '26.3', '26.6', '34.2', '3.4', '3.3', '28.1', '9.2', '9.1'),
 (1, 'Slimming', DATE '2024-02-14', '2024-02-14 11:00', '165', '70.1', '9.3', '3.3', '22.6', '35.9', '26.8', '25.7', '32.2', '3.3', '3.2', '27.4', '9.0', '8.9');

INSERT INTO vlcc_offer (offer_name, offer_description, offer_valid_till) VALUES
 ('Summer Slim', '20% off on all slimming packages', DATEADD(DAY, 30, CURRENT_DATE)),
 ('Glow Facial', 'Free skin analysis with every facial', DATEADD(DAY, 7, CURRENT_DATE)),
 ('New Year Hair Spa', 'Flat 30% off on hair spa', DATE '2020-01-31');
